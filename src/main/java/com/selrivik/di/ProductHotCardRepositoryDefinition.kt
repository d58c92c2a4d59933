/*
 * Supplies a ProductHotCardRepositoryImpl backed only by a ProductHotCardCache from the Koin
 * scope, with no API service or other repository.
 */
package com.selrivik.di

import com.selrivik.data.cache.ProductHotCardCache
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductHotCardRepositoryDefinition : (Scope, DefinitionParameters) -> ProductHotCardRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductHotCardRepository {
        // The cache is fetched on every call to invoke, so whether instances are reused depends on
        // how the cache itself is registered.
        return ProductHotCardRepositoryImpl(
            scope.get<ProductHotCardCache>()
        )
    }
}

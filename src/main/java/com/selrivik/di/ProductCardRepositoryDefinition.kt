/*
 * Creates a ProductCardRepositoryImpl from a product card cache, the search service and the geo
 * and spheres repositories held by the given Koin scope.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.ProductCardCache
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepositoryImpl
import com.selrivik.domain.repository.spheres.SpheresRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductCardRepositoryDefinition : (Scope, DefinitionParameters) -> ProductCardRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductCardRepository {
        // Argument order follows the constructor's parameter list; if a lookup fails, Koin's
        // exception propagates out of invoke and no repository is created.
        return ProductCardRepositoryImpl(
            scope.get<ProductCardCache>(),
            scope.get<SearchService>(),
            scope.get<GeoRepository>(),
            scope.get<SpheresRepository>()
        )
    }
}

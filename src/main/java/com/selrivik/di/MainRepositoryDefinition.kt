/*
 * Supplies a MainRepository backed only by the TabPositionCache from the scope.
 */
package com.selrivik.di

import com.selrivik.data.cache.TabPositionCache
import com.selrivik.domain.repository.main.MainRepository
import com.selrivik.domain.repository.main.MainRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainRepositoryDefinition : (Scope, DefinitionParameters) -> MainRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MainRepository {
        val tabPositionCache = scope.get<TabPositionCache>()
        // Unlike the other definitions this passes its one argument positionally, so it must match
        // MainRepositoryImpl's first parameter.
        return MainRepositoryImpl(tabPositionCache)
    }
}

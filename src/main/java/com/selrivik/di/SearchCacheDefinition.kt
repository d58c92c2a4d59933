/*
 * Koin factory that returns a new SearchCacheImpl as SearchCache; the implementation takes no
 * dependencies from the scope.
 */
package com.selrivik.di

import com.selrivik.data.cache.SearchCache
import com.selrivik.data.cache.SearchCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchCacheDefinition : Function2<Scope, DefinitionParameters, SearchCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = SearchCacheImpl()
}

/*
 * Creates the SearchRepository from the search service, geo and spheres repositories, SearchCache
 * and GenericCache, all taken from the scope and handed over by name; definition parameters are
 * ignored.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.SearchCache
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.search.SearchRepository
import com.selrivik.domain.repository.search.SearchRepositoryImpl
import com.selrivik.domain.repository.spheres.SpheresRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchRepositoryDefinition : (Scope, DefinitionParameters) -> SearchRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchRepository {
        // Lookup order does not change the result; if bindings are missing, the first one looked
        // up here is the failure that gets thrown.
        val searchService = scope.get<SearchService>()
        val geo = scope.get<GeoRepository>()
        val searchCache = scope.get<SearchCache>()
        val genericCache = scope.get<GenericCache>()
        // SpheresRepository is resolved through Koin as well, so this lookup can pull in the
        // services its own definition requests.
        val spheresRepository = scope.get<SpheresRepository>()
        return SearchRepositoryImpl(
            searchService = searchService,
            geoRepository = geo,
            searchCache = searchCache,
            genericCache = genericCache,
            spheresRepository = spheresRepository
        )
    }
}

/*
 * Builds the AllResumesRepository: the resumes cache, search service, geo repository and
 * GenericCache are taken from the scope and wired into AllResumesRepositoryImpl.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllResumesCache
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.all_user_items.AllResumesRepositoryImpl
import com.selrivik.domain.repository.geo.GeoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllResumesRepositoryDefinition : (Scope, DefinitionParameters) -> AllResumesRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AllResumesRepository {
        val allResumesCache = scope.get<AllResumesCache>()
        val searchService = scope.get<SearchService>()
        val geoRepository = scope.get<GeoRepository>()
        // GenericCache is requested by type here as in the vacancies, search, generic and auth
        // definitions, so each receives whatever the scope binds for that one type.
        val genericCache = scope.get<GenericCache>()

        return AllResumesRepositoryImpl(
            allResumesCache = allResumesCache,
            searchService = searchService,
            geoRepository = geoRepository,
            genericCache = genericCache
        )
    }
}

/*
 * Builds the SpheresRepository from three API services only, so unlike the definitions that
 * request it, it resolves no repository or cache from the scope.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.api.service.SpheresService
import com.selrivik.data.api.service.list.ListService
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.domain.repository.spheres.SpheresRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpheresRepositoryDefinition : (Scope, DefinitionParameters) -> SpheresRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpheresRepository {
        val spheresService = scope.get<SpheresService>()
        val searchService = scope.get<SearchService>()
        val listService = scope.get<ListService>()
        // Each service is passed by name, and the definition parameters are never read.
        return SpheresRepositoryImpl(
            spheresService = spheresService,
            searchService = searchService,
            listService = listService
        )
    }
}

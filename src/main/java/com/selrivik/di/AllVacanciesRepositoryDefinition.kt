/*
 * Creates an AllVacanciesRepository for Koin from four scope lookups, without using the definition
 * parameters; each invoke call returns a new AllVacanciesRepositoryImpl, and the Koin registration
 * decides how often invoke runs.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllVacanciesCache
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.repository.all_user_items.AllVacanciesRepository
import com.selrivik.domain.repository.all_user_items.AllVacanciesRepositoryImpl
import com.selrivik.domain.repository.geo.GeoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllVacanciesRepositoryDefinition : (Scope, DefinitionParameters) -> AllVacanciesRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AllVacanciesRepository {
        val allCardsCache = scope.get<AllVacanciesCache>()
        val searchService = scope.get<SearchService>()
        val geoRepository = scope.get<GeoRepository>()
        val genericCache = scope.get<GenericCache>()

        // The local allCardsCache holds the AllVacanciesCache; named arguments keep it bound to
        // allVacanciesCache even if the constructor's parameters are reordered.
        return AllVacanciesRepositoryImpl(
            allVacanciesCache = allCardsCache,
            searchService = searchService,
            geoRepository = geoRepository,
            genericCache = genericCache
        )
    }
}

/*
 * Supplies Koin with an AllProductsRepository by resolving four collaborators from the given scope
 * and passing them by name to AllProductsRepositoryImpl; the definition parameters go unused.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllProductsCache
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.all_user_items.AllProductsRepositoryImpl
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllProductsRepositoryDefinition : (Scope, DefinitionParameters) -> AllProductsRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AllProductsRepository {
        val allProductsCache = scope.get<AllProductsCache>()
        val searchService = scope.get<SearchService>()
        val geo = scope.get<GeoRepository>()
        // SpheresRepository is itself resolved through Koin, so this lookup can run its own
        // definition and the service lookups that definition makes.
        val spheres = scope.get<SpheresRepository>()

        return AllProductsRepositoryImpl(
            allProductsCache = allProductsCache,
            searchService = searchService,
            geoRepository = geo,
            spheresRepository = spheres
        )
    }
}

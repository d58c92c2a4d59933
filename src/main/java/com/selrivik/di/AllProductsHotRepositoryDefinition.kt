/*
 * Builds an AllProductsHotRepository for Koin: invoke pulls a hot-products cache, the search
 * service and the geo repository from the scope and hands them to AllProductHotRepositoryImpl. The
 * parameters argument is never read, so values passed at injection time are ignored.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllProductsHotCache
import com.selrivik.domain.repository.all_user_items.AllProductHotRepositoryImpl
import com.selrivik.domain.repository.all_user_items.AllProductsHotRepository
import com.selrivik.domain.repository.geo.GeoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllProductsHotRepositoryDefinition : (Scope, DefinitionParameters) -> AllProductsHotRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AllProductsHotRepository {
        // Each scope.get throws if its type has no binding, so a single missing definition stops
        // construction before the constructor runs.
        val allProductsHotCache = scope.get<AllProductsHotCache>()
        val searchService = scope.get<SearchService>()
        val geoRepository = scope.get<GeoRepository>()

        return AllProductHotRepositoryImpl(
            allProductsHotCache = allProductsHotCache,
            searchService = searchService,
            geoRepository = geoRepository
        )
    }
}

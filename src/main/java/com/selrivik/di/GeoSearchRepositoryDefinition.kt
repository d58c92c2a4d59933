/*
 * Builds a GeoSearchRepository by resolving the geo API service and the GeoSearchCache from the
 * scope and passing them to GeoSearchRepositoryImpl; no parameters are used.
 */
package com.selrivik.di

import com.selrivik.data.api.service.GeoService
import com.selrivik.data.cache.geo_search.GeoSearchCache
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeoSearchRepositoryDefinition : (Scope, DefinitionParameters) -> GeoSearchRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GeoSearchRepository {
        val geoService = scope.get<GeoService>()
        val cache = scope.get<GeoSearchCache>()
        // The local cache is the GeoSearchCache, bound by name to geoSearchCache.
        return GeoSearchRepositoryImpl(geoService = geoService, geoSearchCache = cache)
    }
}

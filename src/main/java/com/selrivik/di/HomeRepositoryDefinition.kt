/*
 * Assembles a HomeRepositoryImpl from a search service, a home cache, the GenericCache and the geo
 * and spheres repositories, all fetched from the Koin scope.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.home.HomeCache
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.home.HomeRepositoryImpl
import com.selrivik.domain.repository.spheres.SpheresRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeRepositoryDefinition : (Scope, DefinitionParameters) -> HomeRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): HomeRepository {
        // GeoRepository is resolved through its own definition, which in turn looks up GeoService,
        // so a single call here can build a chain of objects.
        return HomeRepositoryImpl(
            scope.get<SearchService>(),
            scope.get<GeoRepository>(),
            scope.get<HomeCache>(),
            scope.get<GenericCache>(),
            scope.get<SpheresRepository>()
        )
    }
}

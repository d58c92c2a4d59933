/*
 * Creates a GeoRepositoryImpl whose only dependency is the GeoService resolved from the given Koin
 * scope.
 */
package com.selrivik.di

import com.selrivik.data.api.service.GeoService
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.geo.GeoRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeoRepositoryDefinition : (Scope, DefinitionParameters) -> GeoRepository {
    /**
     * Several other definitions here look up GeoRepository, so this one must be registered
     * wherever they are resolved.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): GeoRepository = GeoRepositoryImpl(
        scope.get<GeoService>()
    )
}

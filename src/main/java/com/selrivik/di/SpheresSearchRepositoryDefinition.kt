/*
 * Builds a SpheresSearchRepositoryImpl from the spheres API service, the spheres cache and the
 * GenericCache, each looked up in the Koin scope when invoke runs.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SpheresService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.spheres.SpheresCache
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpheresSearchRepositoryDefinition : (Scope, DefinitionParameters) -> SpheresSearchRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): SpheresSearchRepository {
        // It depends on SpheresService directly rather than on SpheresRepository, which several
        // other definitions here request.
        return SpheresSearchRepositoryImpl(
            scope.get<SpheresService>(),
            scope.get<SpheresCache>(),
            scope.get<GenericCache>()
        )
    }
}

/*
 * Koin definition that builds a GeoSelectorViewModel around the GeoSearchRepository from the
 * scope, which is the one Single instance declared in the domain module. The parameters are
 * ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.presentation.view_model.GeoSelectorViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeoSelectorViewModelDefinition : Function2<Scope, DefinitionParameters, GeoSelectorViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GeoSelectorViewModel(
        scope.get<GeoSearchRepository>()
    )
}

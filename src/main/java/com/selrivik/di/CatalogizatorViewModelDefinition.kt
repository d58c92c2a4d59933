/*
 * Koin definition that builds a CatalogizatorViewModel around the SpheresSearchRepository from the
 * scope. CatalogizatorActivityViewModel and HrSpheresViewModel receive that same instance.
 */
package com.selrivik.di

import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.view_model.CatalogizatorViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CatalogizatorViewModelDefinition : Function2<Scope, DefinitionParameters, CatalogizatorViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CatalogizatorViewModel(
        scope.get<SpheresSearchRepository>()
    )
}

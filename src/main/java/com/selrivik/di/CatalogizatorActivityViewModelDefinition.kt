/*
 * Koin definition that builds a CatalogizatorActivityViewModel around the SpheresSearchRepository
 * from the scope. Because that repository is declared Single, CatalogizatorViewModel gets the same
 * instance. The parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.view_model.CatalogizatorActivityViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CatalogizatorActivityViewModelDefinition : Function2<Scope, DefinitionParameters, CatalogizatorActivityViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CatalogizatorActivityViewModel(
        scope.get<SpheresSearchRepository>()
    )
}

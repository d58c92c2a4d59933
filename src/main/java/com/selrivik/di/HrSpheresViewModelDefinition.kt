/*
 * Koin definition that builds an HrSpheresViewModel around the SpheresSearchRepository from the
 * scope, the same instance that both Catalogizator view models receive.
 */
package com.selrivik.di

import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.view_model.HrSpheresViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HrSpheresViewModelDefinition : Function2<Scope, DefinitionParameters, HrSpheresViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = HrSpheresViewModel(
        scope.get<SpheresSearchRepository>()
    )
}

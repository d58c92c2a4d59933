/*
 * Koin factory for SpheresViewModel, whose only dependency is the SpheresSearchRepository resolved
 * from the scope; the return type is inferred from the expression body.
 */
package com.selrivik.di

import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.view_model.SpheresViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpheresViewModelDefinition : Function2<Scope, DefinitionParameters, SpheresViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SpheresViewModel(
        scope.get<SpheresSearchRepository>()
    )
}

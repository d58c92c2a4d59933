/*
 * Koin factory for ProfileEditViewModel. It resolves the auth, spheres-search and geo-search
 * repositories from the scope and passes them positionally in that order.
 */
package com.selrivik.di

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.view_model.ProfileEditViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileEditViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileEditViewModel> {
    /**
     * The return type is inferred from this expression, and the definition parameters are not
     * used.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProfileEditViewModel(
        scope.get<AuthRepository>(),
        scope.get<SpheresSearchRepository>(),
        scope.get<GeoSearchRepository>()
    )
}

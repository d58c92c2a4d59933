/*
 * Koin definition that builds a CompaniesPageViewModel from the home, company card and spheres
 * repositories resolved from the scope. They are passed by position, so their order must match the
 * constructor. The company card and spheres instances are shared with NavigationDrawerViewModel.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.view_model.CompaniesPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CompaniesPageViewModelDefinition :
    Function2<Scope, DefinitionParameters, CompaniesPageViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CompaniesPageViewModel {
        return CompaniesPageViewModel(
            scope.get<HomeRepository>(),
            scope.get<CompanyCardRepository>(),
            scope.get<SpheresRepository>()
        )
    }

}

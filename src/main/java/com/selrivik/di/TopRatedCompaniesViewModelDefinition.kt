/*
 * Koin factory for TopRatedCompaniesViewModel. It resolves HomeRepository and
 * CompanyCardRepository from the scope and passes them positionally, home first; the definition
 * parameters are unused.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.presentation.view_model.TopRatedCompaniesViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TopRatedCompaniesViewModelDefinition : Function2<Scope, DefinitionParameters, TopRatedCompaniesViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = TopRatedCompaniesViewModel(
        scope.get<HomeRepository>(),
        scope.get<CompanyCardRepository>()
    )
}

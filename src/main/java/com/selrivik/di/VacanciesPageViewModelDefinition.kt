/*
 * Koin factory for VacanciesPageViewModel. It resolves HomeRepository and VacancyCardRepository
 * from the scope and passes them positionally in that order. The definition parameters are not
 * read, and a missing binding makes creation throw.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.presentation.view_model.VacanciesPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VacanciesPageViewModelDefinition :
    Function2<Scope, DefinitionParameters, VacanciesPageViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): VacanciesPageViewModel {
        return VacanciesPageViewModel(
            scope.get<HomeRepository>(),
            scope.get<VacancyCardRepository>()
        )
    }

}

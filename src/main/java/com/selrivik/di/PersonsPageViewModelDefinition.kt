/*
 * Koin factory for PersonsPageViewModel. It resolves HomeRepository and PersonCardRepository from
 * the scope and passes them positionally in the constructor's order, home repository first; the
 * definition parameters go unused.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.presentation.view_model.PersonsPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PersonsPageViewModelDefinition :
    Function2<Scope, DefinitionParameters, PersonsPageViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PersonsPageViewModel {
        return PersonsPageViewModel(
            scope.get<HomeRepository>(),
            scope.get<PersonCardRepository>()
        )
    }

}

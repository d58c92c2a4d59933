/*
 * Koin definition that builds a NavigationDrawerViewModel from five repositories and the
 * ChatEventsCache. All are resolved from the scope in the order the constructor takes them, and
 * the parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.main.MainRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.view_model.NavigationDrawerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NavigationDrawerViewModelDefinition :
    Function2<Scope, DefinitionParameters, NavigationDrawerViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NavigationDrawerViewModel {
        // The main, auth, company card, person card and spheres repositories are declared Single.
        // So the drawer shares those instances with the other view models that request them, such
        // as CompaniesPageViewModel and MainViewModel.
        return NavigationDrawerViewModel(
            scope.get<MainRepository>(),
            scope.get<AuthRepository>(),
            scope.get<CompanyCardRepository>(),
            scope.get<PersonCardRepository>(),
            scope.get<SpheresRepository>(),
            scope.get<ChatEventsCache>()
        )
    }

}

/*
 * Koin definition that builds a MainViewModel from the auth, chat-events and main repositories in
 * the scope, passed by position in constructor order. Each one is the single shared instance
 * declared in the domain module.
 */
package com.selrivik.di

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatEventsRepository
import com.selrivik.domain.repository.main.MainRepository
import com.selrivik.presentation.view_model.MainViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MainViewModel(
        scope.get<AuthRepository>(),
        scope.get<ChatEventsRepository>(),
        scope.get<MainRepository>()
    )
}

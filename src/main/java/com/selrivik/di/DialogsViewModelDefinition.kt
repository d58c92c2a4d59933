/*
 * Koin definition that builds a DialogsViewModel from the AuthRepository and ChatRepository in the
 * scope, the same single instances that ChatViewModel receives. The parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.presentation.view_model.DialogsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DialogsViewModelDefinition : Function2<Scope, DefinitionParameters, DialogsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DialogsViewModel(
        scope.get<AuthRepository>(),
        scope.get<ChatRepository>()
    )
}

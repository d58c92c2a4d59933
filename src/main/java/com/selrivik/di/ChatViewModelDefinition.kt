/*
 * Koin definition that builds a ChatViewModel from the auth, chat and chat-events repositories
 * plus the ChatEventsCache. All four are resolved from the scope and passed by position in
 * constructor order, and the parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatEventsRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.presentation.view_model.ChatViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatViewModelDefinition : Function2<Scope, DefinitionParameters, ChatViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatViewModel(
        scope.get<AuthRepository>(),
        scope.get<ChatRepository>(),
        scope.get<ChatEventsRepository>(),
        scope.get<ChatEventsCache>()
    )
}

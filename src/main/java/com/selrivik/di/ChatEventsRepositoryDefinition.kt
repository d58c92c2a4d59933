/*
 * Builds a ChatEventsRepositoryImpl from five dependencies looked up in the Koin scope it is
 * given.
 */
package com.selrivik.di

import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.data.websocket.WebSocketService
import com.selrivik.domain.repository.chat.ChatEventsRepository
import com.selrivik.domain.repository.chat.ChatEventsRepositoryImpl
import com.selrivik.domain.repository.chat.ChatRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing the function type (Scope, DefinitionParameters) -> T lets this object be passed
 * wherever Koin expects a definition lambda.
 */
internal object ChatEventsRepositoryDefinition : (Scope, DefinitionParameters) -> ChatEventsRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChatEventsRepository {
        // Arguments are positional, so their order must match the constructor; resolving
        // ChatRepository can build that repository's own dependencies as well.
        return ChatEventsRepositoryImpl(
            scope.get<ChatCache>(),
            scope.get<UserCache>(),
            scope.get<WebSocketService>(),
            scope.get<ChatRepository>(),
            scope.get<ChatEventsCache>()
        )
    }
}

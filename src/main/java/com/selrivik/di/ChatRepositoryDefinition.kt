/*
 * Builds a ChatRepositoryImpl by pulling seven dependencies, a mix of caches, API services and
 * other repositories, out of the Koin scope passed to invoke.
 */
package com.selrivik.di

import com.selrivik.data.api.service.DialogsAndChatService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.chat.ChatRepositoryImpl
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatRepositoryDefinition : (Scope, DefinitionParameters) -> ChatRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChatRepository {
        // Each get is resolved when invoke runs, and Koin throws if a type has no definition;
        // GeoRepository and SpheresRepository are repositories themselves, so their definitions
        // must be reachable from this scope too.
        return ChatRepositoryImpl(
            scope.get<ChatCache>(),
            scope.get<SearchService>(),
            scope.get<DialogsAndChatService>(),
            scope.get<GeoRepository>(),
            scope.get<GenericCache>(),
            scope.get<SpheresRepository>(),
            scope.get<ChatEventsCache>()
        )
    }
}

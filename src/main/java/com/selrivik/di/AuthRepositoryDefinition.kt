/*
 * Assembles the AuthRepository, the widest definition in this package: invoke fetches four API
 * services, the geo and spheres repositories, the generic and user caches, UserLocalStorage, the
 * web socket service and both chat caches, then passes all twelve into AuthRepositoryImpl by name.
 * No value from the definition parameters is used. Because every dependency is resolved before the
 * constructor runs, a missing binding for any one of them stops the whole repository from being
 * created.
 */
package com.selrivik.di

import com.selrivik.data.api.service.AuthService
import com.selrivik.data.api.service.FileUploadService
import com.selrivik.data.api.service.ItemsService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.websocket.WebSocketService
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.auth.AuthRepositoryImpl
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthRepositoryDefinition : (Scope, DefinitionParameters) -> AuthRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthRepository {
        val authService = scope.get<AuthService>()
        val fileService = scope.get<FileUploadService>()
        val itemsService = scope.get<ItemsService>()
        val searchService = scope.get<SearchService>()
        val geoRepository = scope.get<GeoRepository>()
        val genericCache = scope.get<GenericCache>()
        val userCache = scope.get<UserCache>()
        // The UserLocalStorage instance is held in tokenCache and reaches the constructor under
        // the name userStorage.
        val tokenCache = scope.get<UserLocalStorage>()
        val webSocketService = scope.get<WebSocketService>()
        // Resolving SpheresRepository from here can run its own definition, so its services are
        // looked up as part of building this one.
        val spheresRepository = scope.get<SpheresRepository>()
        val chatCache = scope.get<ChatCache>()
        val chatEventsCache = scope.get<ChatEventsCache>()

        return AuthRepositoryImpl(
            authService = authService,
            fileService = fileService,
            itemsService = itemsService,
            searchService = searchService,
            geoRepository = geoRepository,
            genericCache = genericCache,
            userCache = userCache,
            userStorage = tokenCache,
            webSocket = webSocketService,
            spheresRepository = spheresRepository,
            chatCache = chatCache,
            chatEventsCache = chatEventsCache
        )
    }
}

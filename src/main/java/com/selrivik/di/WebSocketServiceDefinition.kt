/*
 * Koin factory for WebSocketService. It resolves UserLocalStorage, OkHttpClient and UserCache from
 * the scope and passes them positionally to WebSocketServiceImpl in that order.
 */
package com.selrivik.di

import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.websocket.WebSocketService
import com.selrivik.data.websocket.WebSocketServiceImpl
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WebSocketServiceDefinition : Function2<Scope, DefinitionParameters, WebSocketService> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): WebSocketService {
        val userLocalStorage = p1.get<UserLocalStorage>()
        // The client is resolved by type, just as in RetrofitHolderDefinition, so both receive
        // whatever OkHttpClient the container binds.
        val okHttpClient = p1.get<OkHttpClient>()
        val userCache = p1.get<UserCache>()
        return WebSocketServiceImpl(
            userLocalStorage,
            okHttpClient,
            userCache
        )
    }
}

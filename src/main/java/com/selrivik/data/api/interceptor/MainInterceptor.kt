/*
 * OkHttp interceptor that adds the stored session token to each outgoing request as an
 * X-Session-Key header, and passes the request on unchanged when no token is stored.
 */
package com.selrivik.data.api.interceptor

import android.app.Application
import com.selrivik.data.cache.local_memory.UserLocalStorage
import okhttp3.Interceptor
import okhttp3.Response

class MainInterceptor(private val context: Application, private val userLocalStorage: UserLocalStorage) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = userLocalStorage.userToken
        // A null, empty or whitespace-only token sends the original request, so no blank header is
        // attached.
        if (token.isNullOrBlank()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("X-Session-Key", token).build())
    }
}

/*
 * Builds the HTTP client for the dependency container. It adds the MainInterceptor resolved from
 * the Koin scope, then a logging interceptor, then fixed timeouts: 5 seconds to connect, 10 to
 * write and 10 to read.
 */
package com.selrivik.di

import com.selrivik.BuildConfig
import com.selrivik.data.api.interceptor.MainInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

object OkHttpClientDefinition : Function2<Scope, DefinitionParameters, OkHttpClient> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // Full request and response bodies are logged only in debug builds; NONE logs nothing.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        val mainInerceptor = p1.get<MainInterceptor>()

        return OkHttpClient.Builder()
            .addInterceptor(mainInerceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(5L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .build()
    }
}

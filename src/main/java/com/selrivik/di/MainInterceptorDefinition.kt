/*
 * Koin definition that builds a MainInterceptor from the Android Application and the
 * UserLocalStorage in the scope. The Application lookup needs Koin to have been started with an
 * Android context.
 */
package com.selrivik.di

import com.selrivik.data.api.interceptor.MainInterceptor
import com.selrivik.data.cache.local_memory.UserLocalStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainInterceptorDefinition : Function2<Scope, DefinitionParameters, MainInterceptor> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MainInterceptor = MainInterceptor(scope.androidApplication(), scope.get<UserLocalStorage>())
}

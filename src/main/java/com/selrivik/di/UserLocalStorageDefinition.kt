/*
 * Koin factory that creates a UserLocalStorageImpl with no arguments; both UserCacheDefinition and
 * WebSocketServiceDefinition resolve this type from the scope.
 */
package com.selrivik.di

import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.cache.local_memory.UserLocalStorageImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserLocalStorageDefinition : Function2<Scope, DefinitionParameters, UserLocalStorage> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): UserLocalStorage = UserLocalStorageImpl()
}

/*
 * Koin factory that builds UserCacheImpl on top of the UserLocalStorage resolved from the scope,
 * so UserLocalStorage must be bound in the container or this lookup throws.
 */
package com.selrivik.di

import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.UserCacheImpl
import com.selrivik.data.cache.local_memory.UserLocalStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserCacheDefinition : Function2<Scope, DefinitionParameters, UserCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): UserCache {
        val storage = p1.get<UserLocalStorage>()
        return UserCacheImpl(storage)
    }
}

/*
 * Koin definition that returns a fresh ChatCacheImpl on each invoke; it reads neither the scope
 * nor the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChatCacheDefinition : Function2<Scope, DefinitionParameters, ChatCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = ChatCacheImpl()
}

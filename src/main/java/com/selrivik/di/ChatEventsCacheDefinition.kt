/*
 * Koin definition that returns a new ChatEventsCacheImpl on each invoke, typed as ChatEventsCache;
 * it does not use the scope or the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.data.cache.chat.ChatEventsCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatEventsCacheDefinition : Function2<Scope, DefinitionParameters, ChatEventsCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatEventsCache = ChatEventsCacheImpl()
}

/*
 * Koin factory that returns a new TabPositionCacheImpl as TabPositionCache; it has no
 * dependencies, so the scope and the parameters go unused.
 */
package com.selrivik.di

import com.selrivik.data.cache.TabPositionCache
import com.selrivik.data.cache.TabPositionCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TabPositionCacheDefinition : Function2<Scope, DefinitionParameters, TabPositionCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TabPositionCache = TabPositionCacheImpl()
}

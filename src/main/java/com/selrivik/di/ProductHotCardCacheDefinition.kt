/*
 * Koin factory that creates a ProductHotCardCacheImpl for the ProductHotCardCache type, ignoring
 * both the scope and the definition parameters because the cache takes no dependencies.
 */
package com.selrivik.di

import com.selrivik.data.cache.ProductHotCardCache
import com.selrivik.data.cache.ProductHotCardCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductHotCardCacheDefinition : Function2<Scope, DefinitionParameters, ProductHotCardCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductHotCardCache = ProductHotCardCacheImpl()
}

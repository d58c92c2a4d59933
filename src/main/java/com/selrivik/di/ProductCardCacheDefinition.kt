/*
 * Koin factory that returns a new ProductCacheImpl typed as ProductCardCache; the implementing
 * class is ProductCacheImpl, and no scope lookups are made.
 */
package com.selrivik.di

import com.selrivik.data.cache.ProductCacheImpl
import com.selrivik.data.cache.ProductCardCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductCardCacheDefinition : Function2<Scope, DefinitionParameters, ProductCardCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductCardCache = ProductCacheImpl()
}

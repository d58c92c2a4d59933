/*
 * Koin definition that constructs a new HomeCacheImpl on every invoke, typed as HomeCache; it
 * ignores the scope and the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.home.HomeCache
import com.selrivik.data.cache.home.HomeCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeCacheDefinition : Function2<Scope, DefinitionParameters, HomeCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeCache = HomeCacheImpl()
}

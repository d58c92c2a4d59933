/*
 * Koin factory that creates a PersonCardCacheImpl and exposes it as PersonCardCache; it reads
 * nothing from the scope or the definition parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.PersonCardCache
import com.selrivik.data.cache.PersonCardCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PersonCardCacheDefinition : Function2<Scope, DefinitionParameters, PersonCardCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PersonCardCache = PersonCardCacheImpl()
}

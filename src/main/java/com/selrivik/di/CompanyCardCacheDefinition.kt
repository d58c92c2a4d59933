/*
 * Koin definition that constructs a new CompanyCardCacheImpl on every invoke, typed as
 * CompanyCardCache; it does not read the scope or the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.CompanyCardCache
import com.selrivik.data.cache.CompanyCardCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CompanyCardCacheDefinition : Function2<Scope, DefinitionParameters, CompanyCardCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CompanyCardCache = CompanyCardCacheImpl()
}

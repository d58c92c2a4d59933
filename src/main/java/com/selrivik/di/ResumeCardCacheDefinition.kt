/*
 * Koin factory that returns a fresh ResumeCardCacheImpl as ResumeCardCache; it has no
 * dependencies, so neither the scope nor the definition parameters are read.
 */
package com.selrivik.di

import com.selrivik.data.cache.ResumeCardCache
import com.selrivik.data.cache.ResumeCardCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResumeCardCacheDefinition : Function2<Scope, DefinitionParameters, ResumeCardCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ResumeCardCache = ResumeCardCacheImpl()
}

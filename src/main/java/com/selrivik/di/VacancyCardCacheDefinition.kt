package com.selrivik.di

import com.selrivik.data.cache.VacancyCardCache
import com.selrivik.data.cache.VacancyCardCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a new VacancyCardCacheImpl on each call. Nothing is taken from the scope.
 */
internal object VacancyCardCacheDefinition : Function2<Scope, DefinitionParameters, VacancyCardCache> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): VacancyCardCache = VacancyCardCacheImpl()
}

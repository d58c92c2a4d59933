/*
 * Koin definition that constructs a new AllVacanciesCacheImpl on every invoke and hands it out as
 * AllVacanciesCache; it uses neither the scope nor the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.AllVacanciesCache
import com.selrivik.data.cache.AllVacanciesCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AllVacanciesCacheDefinition : Function2<Scope, DefinitionParameters, AllVacanciesCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = AllVacanciesCacheImpl()
}

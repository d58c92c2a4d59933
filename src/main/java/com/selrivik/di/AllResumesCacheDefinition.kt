/*
 * Koin definition that constructs a new AllResumesCacheImpl on every invoke and hands it out as
 * AllResumesCache; it uses neither the scope nor the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.AllResumesCache
import com.selrivik.data.cache.AllResumesCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AllResumesCacheDefinition : Function2<Scope, DefinitionParameters, AllResumesCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = AllResumesCacheImpl()
}

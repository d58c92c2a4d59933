/*
 * Koin definition that returns a fresh GenericCacheImpl on each invoke; it reads neither the scope
 * nor the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.GenericCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GenericCacheDefinition : Function2<Scope, DefinitionParameters, GenericCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = GenericCacheImpl()
}

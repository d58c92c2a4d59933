/*
 * Koin factory that returns a new SpheresCacheImpl as SpheresCache, without reading the scope or
 * the definition parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.spheres.SpheresCache
import com.selrivik.data.cache.spheres.SpheresCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpheresCacheDefinition : Function2<Scope, DefinitionParameters, SpheresCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = SpheresCacheImpl()
}

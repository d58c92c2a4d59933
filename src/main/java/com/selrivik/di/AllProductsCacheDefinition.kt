/*
 * Koin definition that constructs a new AllProductsCacheImpl on every invoke and returns it as
 * AllProductsCache; it reads neither the scope nor the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.AllProductsCache
import com.selrivik.data.cache.AllProductsCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AllProductsCacheDefinition : Function2<Scope, DefinitionParameters, AllProductsCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = AllProductsCacheImpl()
}

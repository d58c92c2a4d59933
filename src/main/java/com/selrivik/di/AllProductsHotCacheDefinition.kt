/*
 * Koin definition that constructs a new AllProductsHotCacheImpl on every invoke and returns it as
 * AllProductsHotCache; it reads neither the scope nor the parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.AllProductsHotCache
import com.selrivik.data.cache.AllProductsHotCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AllProductsHotCacheDefinition : Function2<Scope, DefinitionParameters, AllProductsHotCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = AllProductsHotCacheImpl()
}

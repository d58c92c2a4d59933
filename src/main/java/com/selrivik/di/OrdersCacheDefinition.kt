/*
 * Koin factory that returns a new OrdersCacheImpl, typed as OrdersCache, on each invocation; it
 * makes no lookups in the scope.
 */
package com.selrivik.di

import com.selrivik.data.cache.orders.OrdersCache
import com.selrivik.data.cache.orders.OrdersCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OrdersCacheDefinition : Function2<Scope, DefinitionParameters, OrdersCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = OrdersCacheImpl()
}

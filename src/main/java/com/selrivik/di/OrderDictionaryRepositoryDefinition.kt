/*
 * Supplies an OrderDictionaryRepositoryImpl built with no arguments, so nothing is looked up in
 * the Koin scope.
 */
package com.selrivik.di

import com.selrivik.domain.repository.orders.OrderDictionaryRepository
import com.selrivik.domain.repository.orders.OrderDictionaryRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderDictionaryRepositoryDefinition : (Scope, DefinitionParameters) -> OrderDictionaryRepository {
    /**
     * OrdersRepositoryDefinition requests this repository, so its registration has to be reachable
     * from the scope that builds OrdersRepositoryImpl.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): OrderDictionaryRepository =
        OrderDictionaryRepositoryImpl()
}

/*
 * Koin factory for OrderConfirmViewModel. It resolves four repositories from the given scope and
 * passes them in constructor order; the definition parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.domain.repository.orders.OrderDictionaryRepository
import com.selrivik.presentation.view_model.OrderConfirmViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderConfirmViewModelDefinition :
    Function2<Scope, DefinitionParameters, OrderConfirmViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): OrderConfirmViewModel {
        // Arguments are positional, so they must stay in the constructor's parameter order. Each
        // get throws if nothing is bound for that type, and then no view model is created.
        return OrderConfirmViewModel(
            scope.get<OrderFormRepository>(),
            scope.get<OrderDictionaryRepository>(),
            scope.get<AuthRepository>(),
            scope.get<GeoSearchRepository>()
        )
    }
}

/*
 * Koin definition that builds an IncomingOrdersViewModel, passing the OrdersRepository from the
 * scope by name. A missing binding makes scope.get throw, and the parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.presentation.view_model.IncomingOrdersViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IncomingOrdersViewModelDefinition : Function2<Scope, DefinitionParameters, IncomingOrdersViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): IncomingOrdersViewModel {
    return IncomingOrdersViewModel(
      ordersRepository = scope.get<OrdersRepository>()
    )
  }
}

/*
 * Koin factory for OutgoingOrdersViewModel, whose only dependency is the OrdersRepository resolved
 * from the scope; the definition parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.presentation.view_model.OutgoingOrdersViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OutgoingOrdersViewModelDefinition : Function2<Scope, DefinitionParameters, OutgoingOrdersViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): OutgoingOrdersViewModel {
    return OutgoingOrdersViewModel(
      ordersRepository = scope.get<OrdersRepository>()
    )
  }
}

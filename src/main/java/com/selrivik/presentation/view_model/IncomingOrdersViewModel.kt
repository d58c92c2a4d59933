/*
 * Plugs the incoming-orders source into OrderListViewModel by overriding its list stream, refresh
 * call and click handler. Each lambda captures the constructor's ordersRepository. A click stores
 * the order as the showing order before posting navigation.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Order
import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.presentation.screens.orders.IncomingOrdersFragmentDirections
import com.selrivik.presentation.screens.orders.common.OrderListViewModel
import io.reactivex.Observable
import io.reactivex.Single

class IncomingOrdersViewModel(
    ordersRepository: OrdersRepository
) : OrderListViewModel() {

    override val listObservable: () -> Observable<List<Order>> = {
        ordersRepository.observeIncomingOrders()
    }

    override val listUpdateSingle: () -> Single<List<Order>> = {
        ordersRepository.updateIncomingOrdersNew()
    }

    override val onOrdersClicked: (Order) -> Unit = { order ->
        ordersRepository.updateShowingOrder(order)
        navigationEvent.postValue(IncomingOrdersFragmentDirections.toOrders())
    }
}

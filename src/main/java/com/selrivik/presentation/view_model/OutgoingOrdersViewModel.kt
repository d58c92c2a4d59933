/*
 * Plugs outgoing orders into OrderListViewModel: the list stream and refresh are lambdas over
 * ordersRepository, invoked whenever the base class calls them.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Order
import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.presentation.screens.orders.OutgoingOrdersFragmentDirections
import com.selrivik.presentation.screens.orders.common.OrderListViewModel

class OutgoingOrdersViewModel(ordersRepository: OrdersRepository) : OrderListViewModel() {

    override val listObservable = {
        ordersRepository.observeOutgoingOrders()
    }
    override val listUpdateSingle = {
        ordersRepository.updateOutGoingOrdersNew()
    }

    /**
     * Stores the clicked order as the shown one before navigating, so the detail screen can
     * observe it.
     */
    override val onOrdersClicked: (Order) -> Unit = {
        ordersRepository.updateShowingOrder(it)
        navigationEvent.postValue(OutgoingOrdersFragmentDirections.toOrders())
    }

}

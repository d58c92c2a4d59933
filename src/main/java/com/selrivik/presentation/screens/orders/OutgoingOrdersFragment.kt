/*
 * Configures the shared OrdersListFragment for outgoing orders, supplying a lazily Koin-injected
 * OutgoingOrdersViewModel and the outgoing-orders toolbar title resource.
 */
package com.selrivik.presentation.screens.orders

import com.selrivik.R
import com.selrivik.presentation.screens.orders.common.OrdersListFragment
import com.selrivik.presentation.view_model.OutgoingOrdersViewModel
import org.koin.android.ext.android.inject

class OutgoingOrdersFragment : OrdersListFragment<OutgoingOrdersViewModel>() {
    override val viewModel by inject<OutgoingOrdersViewModel>()
    override val toolbarTitleRes: Int = R.string.outgoing_orders
}

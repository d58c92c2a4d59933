/*
 * Configures the shared OrdersListFragment for incoming orders, supplying a lazily Koin-injected
 * IncomingOrdersViewModel and the incoming-orders toolbar title resource.
 */
package com.selrivik.presentation.screens.orders

import com.selrivik.R
import com.selrivik.presentation.screens.orders.common.OrdersListFragment
import com.selrivik.presentation.view_model.IncomingOrdersViewModel
import org.koin.android.ext.android.inject

class IncomingOrdersFragment : OrdersListFragment<IncomingOrdersViewModel>() {
    override val viewModel by inject<IncomingOrdersViewModel>()
    override val toolbarTitleRes: Int = R.string.incoming_orders
}

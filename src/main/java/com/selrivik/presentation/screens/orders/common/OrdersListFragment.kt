/*
 * Shared screen for order lists, tied to an OrderListViewModel subclass. It sets up the toolbar
 * and a linear recycler, and shows or hides a loading frame from the view model's loading flag.
 * Each posted list is rendered as order rows, and row clicks go back to the view model. Orders are
 * requested again every time the fragment starts, so returning to the screen reloads the list.
 */
package com.selrivik.presentation.screens.orders.common

import android.os.Bundle
import android.view.View
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.orders.adapter.OrdersAdapterDelegate
import com.selrivik.presentation.screens.orders.adapter.OrdersListItem
import kotlinx.android.synthetic.main.fragment_orders.*

abstract class OrdersListFragment<T : OrderListViewModel> : BaseVMFragment<T>() {
    override val layoutId: Int = R.layout.fragment_orders
    protected abstract val toolbarTitleRes: Int

    // This first adapter is attached in onViewCreated before any data arrives, and it is replaced
    // once the first list is posted.
    private var adapter = DifferAdapter().apply {
        addDelegate(
            OrdersAdapterDelegate(
                onClickAction = {
                    viewModel.onOrdersClicked.invoke(it)
                }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rating_toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        rating_toolbar.title = getString(toolbarTitleRes)

        orders_rv.setUpLinear(adapter)

        viewModel.isLoading.nonNullObserve(viewLifecycleOwner) { isLoading ->
            if (isLoading) orders_loading_frame.visibility = View.VISIBLE else orders_loading_frame.visibility = View.GONE
        }

        viewModel.observeData()

        // Each posted list gets a new adapter with its own click delegate, which is then swapped
        // onto the recycler.
        viewModel.listData.nonNullObserve(viewLifecycleOwner) { list ->
            adapter = DifferAdapter().apply {
                addDelegate(
                    OrdersAdapterDelegate(
                        onClickAction = {
                            viewModel.onOrdersClicked.invoke(it)
                        }
                    )
                )
            }
            adapter.items = list.map { OrdersListItem(it) }
            adapter.notifyDataSetChanged()
            orders_rv.adapter = adapter
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.loadOrders()
    }
}

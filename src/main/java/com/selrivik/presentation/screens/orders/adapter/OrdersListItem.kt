/*
 * Wraps one Order so that the orders list can hold it as a ListItem.
 */
package com.selrivik.presentation.screens.orders.adapter

import app.modules.recycler_screen.ListItem
import com.selrivik.domain.etnity.data.Order

class OrdersListItem(
    val order: Order
) : ListItem()

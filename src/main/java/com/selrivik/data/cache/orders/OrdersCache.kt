/*
 * Contract for an in-memory order cache holding incoming and outgoing order lists plus one order
 * being shown, each exposed as a stream.
 */
package com.selrivik.data.cache.orders

import com.selrivik.domain.etnity.data.Order
import io.reactivex.Observable
import io.reactivex.Single

interface OrdersCache {
    fun updateIncomingOrders(orders: List<Order>): Single<List<Order>>

    fun observeIncomingOrders(): Observable<List<Order>>

    fun updateOutgoingOrders(orders: List<Order>): Single<List<Order>>

    fun observeOutgoingOrders(): Observable<List<Order>>

    fun updateShowingOrder(order: Order)

    fun observeShowingOrder(): Observable<Order>
}

/*
 * Contract for the user's outgoing and incoming orders and the order currently shown. Observe
 * methods expose streams, update methods refresh them and return Single results, and deletion
 * comes in two variants: one returns Completable, and the other takes three status flags and
 * returns Boolean.
 */
package com.selrivik.domain.repository.orders

import com.selrivik.domain.etnity.data.Order
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface OrdersRepository {
    fun observeOutgoingOrders(): Observable<List<Order>>
    fun observeIncomingOrders(): Observable<List<Order>>
    fun observeShowingOrder(): Observable<Order>
    fun updateOutgoingOrders(): Single<List<Order>>
    fun updateIncomingOrders(): Single<List<Order>>
    fun updateShowingOrder(order: Order)

    fun updateIncomingOrdersNew(): Single<List<Order>>
    fun updateOutGoingOrdersNew(): Single<List<Order>>

    fun deleteOrder(order: Order, type: Boolean): Completable

    fun deleteOrderNewApi(order: Order, isViewedByContractor: Boolean, isConfirmedByContractor: Boolean, isCanceled: Boolean): Single<Boolean>
}

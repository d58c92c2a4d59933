/*
 * Keeps orders in three BehaviorRelays, so each observer first receives the latest pushed value
 * and then every later one. Update methods feed the relays, and observe methods expose them
 * read-only.
 */
package com.selrivik.data.cache.orders

import com.selrivik.domain.etnity.data.Order
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class OrdersCacheImpl : OrdersCache {
    /**
     * Holds no value until the first update, so observers see nothing before that.
     */
    private val incomingOrdersRelay = BehaviorRelay.create<List<Order>>()

    private val outgoingOrderRelay = BehaviorRelay.create<List<Order>>()

    private val showingOrderRelay = BehaviorRelay.create<Order>()

    override fun observeIncomingOrders(): Observable<List<Order>> {
        return incomingOrdersRelay.hide()
    }

    override fun updateIncomingOrders(orders: List<Order>): Single<List<Order>> {
        // The relay is fed only when the returned Single is subscribed, and the same list is
        // passed through as the result.
        return Single.fromCallable {
            incomingOrdersRelay.accept(orders)
            return@fromCallable orders
        }
    }

    override fun observeOutgoingOrders(): Observable<List<Order>> {
        return outgoingOrderRelay.hide()
    }

    override fun updateOutgoingOrders(orders: List<Order>): Single<List<Order>> {
        return Single.fromCallable {
            outgoingOrderRelay.accept(orders)
            return@fromCallable orders
        }
    }

    override fun updateShowingOrder(order: Order) {
        showingOrderRelay.accept(order)
    }

    override fun observeShowingOrder(): Observable<Order> {
        return showingOrderRelay.hide()
    }
}

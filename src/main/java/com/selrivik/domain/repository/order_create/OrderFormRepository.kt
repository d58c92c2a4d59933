/*
 * Contract for the order-creation flow: it loads a form for a product, lets callers observe and
 * replace the current form, submits it as an order, reads the current user and sends a call-back
 * request.
 */
package com.selrivik.domain.repository.order_create

import com.selrivik.domain.etnity.data.CallRequestForm
import com.selrivik.domain.etnity.data.OrderForm
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.User
import io.reactivex.Observable
import io.reactivex.Single

interface OrderFormRepository {
    fun observeOrderForm(): Observable<OrderForm>
    fun getOrderForm(product: Product): Single<OrderForm>
    fun createOrder(orderForm: OrderForm): Single<Boolean>
    fun updateOrderForm(orderForm: OrderForm)
    fun getProfileData(): User
    fun requestCall(form: CallRequestForm): Single<String>
}

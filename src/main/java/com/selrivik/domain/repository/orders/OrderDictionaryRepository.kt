/*
 * Contract for the fixed lookup lists used by orders. Each dictionary can be observed as a list
 * and translated between numeric id and display name, returning null when no entry matches.
 */
package com.selrivik.domain.repository.orders

import com.selrivik.domain.etnity.data.OrderCreateDictionary
import io.reactivex.Observable

interface OrderDictionaryRepository {
    fun observePaymentType(): Observable<List<OrderCreateDictionary>>
    fun observeDeliveryType(): Observable<List<OrderCreateDictionary>>
    fun observeContactType(): Observable<List<OrderCreateDictionary>>
    fun observeOrderStatusType(): Observable<List<OrderCreateDictionary>>

    fun getStringContactType(id: Int): String?
    fun getStringPaymentType(id: Int): String?
    fun getStringDeliveryType(id: Int): String?
    fun getStringOrderStatusType(id: Int?): String?

    fun getIntContactType(name: String): Int?
    fun getIntPaymentType(name: String): Int?
    fun getIntDeliveryType(name: String): Int?
}

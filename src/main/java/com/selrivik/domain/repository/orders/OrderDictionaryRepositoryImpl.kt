/*
 * Serves four fixed dictionaries of order options. Each is held in a BehaviorRelay seeded at
 * construction, so every observe method emits its full list at once to each subscriber. The
 * getString and getInt methods read the relay's current value and search it linearly through two
 * private extension functions, mapping id to name or name to id. Because the relays are private
 * and accept is only called during seeding, the seeded lists are the only values they ever hold.
 */
package com.selrivik.domain.repository.orders

import com.selrivik.domain.etnity.data.OrderCreateDictionary
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class OrderDictionaryRepositoryImpl : OrderDictionaryRepository {
    /**
     * Seeding inside apply makes value non-null from construction onward; the !! in every lookup
     * method relies on this.
     */
    private val paymentTypes = BehaviorRelay.create<List<OrderCreateDictionary>>().apply {
        accept(listOf(
                OrderCreateDictionary(1, "Наличный расчет"),
                OrderCreateDictionary(2, "Оплата картой"),
                OrderCreateDictionary(3, "Банковский перевод"),
                OrderCreateDictionary(4, "Оплата при доставке"),
                OrderCreateDictionary(5, "Рассрочка"),
                OrderCreateDictionary(6, "Кредит"),
                OrderCreateDictionary(7, "Оплата криптовалютой")))
    }
    private val deliveryTypes = BehaviorRelay.create<List<OrderCreateDictionary>>().apply {
        accept(listOf(
                OrderCreateDictionary(1, "Самовывоз"),
                OrderCreateDictionary(2, "Доставка курьером"),
                OrderCreateDictionary(3, "Доставка транспортной компанией"),
                OrderCreateDictionary(4, "Доставка почтой россии")))
    }
    private val connectionTypes = BehaviorRelay.create<List<OrderCreateDictionary>>().apply {
        accept(listOf(
                OrderCreateDictionary(1, "Сообщения на сайте"),
                OrderCreateDictionary(2, "Email"),
                OrderCreateDictionary(3, "Телефон")))
    }
    /**
     * Status ids are not contiguous, so lookups match on the id field rather than on list
     * position. For example, getStringOrderStatusType(12) returns the third entry's name.
     */
    private val statusTypes = BehaviorRelay.create<List<OrderCreateDictionary>>().apply {
        accept(listOf(
                OrderCreateDictionary(1, "Новый"),
                OrderCreateDictionary(11, "Просмотрен"),
                OrderCreateDictionary(12, "Подтверждён"),
                OrderCreateDictionary(2, "Отменён покупателем"),
                OrderCreateDictionary(21, "Отменён продавцом")))
    }

    override fun observePaymentType(): Observable<List<OrderCreateDictionary>> {
        return paymentTypes.hide()
    }

    override fun observeDeliveryType(): Observable<List<OrderCreateDictionary>> {
        return deliveryTypes.hide()
    }

    override fun observeContactType(): Observable<List<OrderCreateDictionary>> {
        return connectionTypes.hide()
    }

    override fun observeOrderStatusType(): Observable<List<OrderCreateDictionary>> {
        return statusTypes.hide()
    }

    /**
     * Returns null when the id is absent; for example, getStringContactType(4) returns null
     * because the contact ids run only from 1 to 3.
     */
    override fun getStringContactType(id: Int): String? {
        return connectionTypes.value!!.getDictionaryStringValue(id)
    }

    override fun getStringPaymentType(id: Int): String? {
        return paymentTypes.value!!.getDictionaryStringValue(id)
    }

    override fun getStringDeliveryType(id: Int): String? {
        return deliveryTypes.value!!.getDictionaryStringValue(id)
    }

    /**
     * A null id short-circuits to null without reading the list.
     */
    override fun getStringOrderStatusType(id: Int?): String? {
        return id?.let { statusTypes.value!!.getDictionaryStringValue(id) }
    }

    override fun getIntContactType(name: String): Int? {
        return connectionTypes.value!!.getDictionaryIntValue(name)
    }

    override fun getIntPaymentType(name: String): Int? {
        return paymentTypes.value!!.getDictionaryIntValue(name)
    }

    override fun getIntDeliveryType(name: String): Int? {
        return deliveryTypes.value!!.getDictionaryIntValue(name)
    }

    /**
     * Takes the first match, so a duplicated id would resolve to the earlier entry.
     */
    private fun List<OrderCreateDictionary>.getDictionaryStringValue(id: Int): String? {
        return firstOrNull { it.id == id }?.name
    }

    /**
     * Names are compared exactly with ==, so a name that differs in any character, including
     * letter case, gives null.
     */
    private fun List<OrderCreateDictionary>.getDictionaryIntValue(name: String): Int? {
        return firstOrNull { it.name == name }?.id
    }
}

/*
 * OrderForm gathers an order for one product from one company; as a plain class it compares by
 * identity.
 */
package com.selrivik.domain.etnity.data

import com.selrivik.data.api.response.geo.GeoItemResponse

class OrderForm(
    val product: Product,
    val company: Company,
    var quantity: Int = 1,
    var comment: String? = null,
    var contactType: Int? = null,
    var deliveryType: Int? = null,
    var paymentType: Int? = null,
    var geoId: GeoItemResponse? = null,
    var address: String? = null,
    var physName: String? = null,
    var phone: String? = null,
    var email: String? = null,
)

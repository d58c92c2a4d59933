/*
 * Carries an order's fields as a request body, with the basket and owner reusing the response
 * types BasketItemResponse and OwnerResponse.
 */
package com.selrivik.data.api.request.update_items

import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.selrivik.data.api.response.search_v2.`object`.orders.BasketItemResponse

/**
 * Only contractorId, objectId and the two hidden flags must be supplied, and every other field may
 * be null.
 */
class OrderUpdateRequest(
    val contractorId: Int,
    val basket: List<BasketItemResponse>?,
    val isHidden: Boolean,
    val title: String?,
    val name: String?,
    val description: String?,
    val ownerId: Int?,
    val isHiddenByAdministrativeDeletion: Boolean,
    val updationTime: Long?,
    val creationTime: Long?,
    val objectId: Int,
    val deliveryType: Int?,
    val contactType: Int?,
    val paymentType: Int?,
    val orderStatus: Int?,
    val comment: String?,
    val orderGeoId: Int?,
    val contactEmail: String?,
    val contactPhone: Long?,
    val orderAddress: String?,
    val owner: OwnerResponse?,
    val contactFIO: String?
) {

}

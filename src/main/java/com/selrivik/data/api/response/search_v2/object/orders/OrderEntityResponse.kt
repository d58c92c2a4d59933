/*
 * Describes one order: ids, basket lines, hidden flags, timestamps, integer-coded delivery,
 * contact, payment and status types, contact details, geo items and owner.
 */
package com.selrivik.data.api.response.search_v2.`object`.orders

import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse

/**
 * Only the three ids and the two hidden flags are non-null; every other field can be null and
 * needs a check before use.
 */
class OrderEntityResponse(
    val contractorId: Int,
    val basket: List<BasketItemResponse>?,
    val isHidden: Boolean,
    val title: String?,
    val name: String?,
    val description: String?,
    val ownerId: Int,
    val isHiddenByAdministrativeDeletion: Boolean,
    val updationTime: Long?,
    val creationTime: Long?,
    val objectId: Int,
    val deliveryType: Int?,
    val contactType: Int?,
    val paymentType: Int?,
    val orderStatus: Int?,
    val comment: String?,
    val orderGeoId: List<GeoItemResponse>?,
    val contactEmail: String?,
    val contactPhone: Long?,
    val orderAddress: String?,
    val owner: OwnerResponse?,
    val contactFIO: String?,
)

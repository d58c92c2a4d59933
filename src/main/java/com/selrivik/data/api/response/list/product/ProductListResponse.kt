/*
 * Immutable product record; description, sphere, city, phone and cost may be absent, while name,
 * type, user and owner name must be present.
 */
package com.selrivik.data.api.response.list.product

data class ProductListResponse(
    val id: Long,
    val name: String,
    val description: String?,
    val createTime: Long,
    val sphereIds: List<Long>,
    val sphereId: Int?,
    val type: Int,
    val cityId: Int?,
    val phone: String?,
    val cost: Double?,
    val userId: Int,
    val ownerName: String
)

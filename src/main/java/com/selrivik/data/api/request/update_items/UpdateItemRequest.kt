/*
 * A generic update envelope: entity of type T, identified by entityType and entityId.
 */
package com.selrivik.data.api.request.update_items

class UpdateItemRequest<T>(
    val entityType: String,
    val entity: T,
    val entityId: Int,
    val parameters: Map<String, Int>? = null,
    val allowCreate: Boolean = false
)

/*
 * Wraps exactly one non-null OrderEntityResponse in its source field.
 */
package com.selrivik.data.api.response.search_v2.`object`.orders

class OrderContainerResponse(
    val source: OrderEntityResponse
)

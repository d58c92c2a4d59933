/*
 * Wraps exactly one non-null PersonEntityResponse in its source field.
 */
package com.selrivik.data.api.response.search_v2.`object`.person

class PersonContainerResponse(
    val source: PersonEntityResponse
)

/*
 * Request body holding a single required, non-null integer type filter.
 */
package com.selrivik.data.api.request.list

class TypeFilterRequest(
    val type: Int,
)

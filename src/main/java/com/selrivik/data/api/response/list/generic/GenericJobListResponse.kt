/*
 * Immutable value record pairing an id and name with a parent id.
 */
package com.selrivik.data.api.response.list.generic

data class GenericJobListResponse(
        val id: Int,
        val parentId: Int,
        val name: String
)

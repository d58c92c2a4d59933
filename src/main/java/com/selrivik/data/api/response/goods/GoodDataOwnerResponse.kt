/*
 * Describes a goods owner by name and an integer rating.
 */
package com.selrivik.data.api.response.goods

data class GoodDataOwnerResponse(
    val name: String,
    val rating: Int
)

/*
 * Holds one basket line: a goods id, with count and price that may be null.
 */
package com.selrivik.data.api.response.search_v2.`object`.orders

class BasketItemResponse(
    val goodsId: Int,
    val count: Int?,
    val price: Double?
)

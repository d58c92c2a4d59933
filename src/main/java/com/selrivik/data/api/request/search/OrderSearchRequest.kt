/*
 * Sort options for search results; by default only creationTime is set, to the descending value.
 */
package com.selrivik.data.api.request.search

class OrderSearchRequest(
    val priceValue: String? = null,
    val creationTime: String? = DOWN,
    val rating: String? = null,
    val cost: String? = null

) {
    companion object {
        const val DOWN = "DESC"
        const val UP = "ASC"
    }

}

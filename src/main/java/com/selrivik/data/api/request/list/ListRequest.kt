/*
 * Paged list query: listType selects the list, fromId starts at 0, and filter is sent under the
 * "filters" key.
 */
package com.selrivik.data.api.request.list

import com.google.gson.annotations.SerializedName

data class ListRequest(
    val listType: String,
    val fromId: Int = 0,
    val recordsCount: Int? = null,
    @SerializedName("filters") val filter: FilterRequest? = null,
    val order: OrderListRequest? = null,
    val withNews: Boolean? = null,
    val withOpinions: Boolean? = null,
)

/*
 * Holds the parameters of one search as an immutable value: query text, entity types, mode, paging
 * start and size, visibility flags and optional filters.
 */
package com.selrivik.data.api.request.search

/**
 * Filters default to null, so callers name only those they need.
 */
data class SearchRequest(
    val entityTypes: List<String>,
    val pageSize: Int?,
    val searchMode: Int,
    val searchOnlyPublic: Boolean,
    val searchWithIsPromoAction: Boolean? = null,
    val searchWithIsSale: Boolean? = null,
    val searchWithIsNews: Boolean? = null,
    val searchWithIsCoupon: Boolean? = null,
    val searchString: String,
    val searchWithHidden: Boolean,
    val startFrom: Int,
    val searchWithCities: List<Int>? = null,
    val searchWithOwners: List<Int>? = null,
    val searchWithServices: List<Int>? = null,
    val searchWithSpheres: List<Int>? = null,
    val searchWithTypes: List<Int>? = null
)

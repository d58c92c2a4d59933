/*
 * Search request that needs a search string and entity types; searchMode defaults to 1.
 */
package com.selrivik.data.api.request.search

class OldSearchRequest (
    val searchString: String,
    val entityTypes: List<String>,
    val searchWithCities: List<Int>? = null,
    val searchWithType: List<Int>? = null,
    val searchMode: Int = 1
)

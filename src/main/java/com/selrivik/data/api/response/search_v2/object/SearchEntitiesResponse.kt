/*
 * Wraps one search result: session, top score, total count and documents.
 */
package com.selrivik.data.api.response.search_v2.`object`

class SearchEntitiesResponse(
    val viewSession: String?,
    val maxScore: Double?,
    val totalResultsCount: Int,

    val documents: SearchEntitiesDocumentsResponse
)

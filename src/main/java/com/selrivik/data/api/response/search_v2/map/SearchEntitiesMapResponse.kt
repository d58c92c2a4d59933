/*
 * Top-level search reply pairing result totals and scoring with the categorized document maps.
 */
package com.selrivik.data.api.response.search_v2.map

class SearchEntitiesMapResponse(
    val viewSession: String?,
    val maxScore: Double?,
    val totalResultsCount: Int,
    val documents: SearchEntitiesDocumentsMapResponse
)

/*
 * Separates own geo items from neighbouring ones; either list may be null.
 */
package com.selrivik.data.api.response.search_v2.`object`

import com.selrivik.data.api.response.geo.GeoItemResponse

data class GeoIdResponse(
    val neighbourGeos: List<GeoItemResponse>?,
    val ownGeos: List<GeoItemResponse>?
)

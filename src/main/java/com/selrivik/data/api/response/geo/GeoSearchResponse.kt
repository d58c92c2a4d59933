package com.selrivik.data.api.response.geo

/**
 *      neighbourGeos   - соседние области
 *      ownGeos         - свои области
 */
class GeoSearchResponse (
    val neighbourGeos: List<GeoItemResponse>,
    val ownGeos: List<GeoItemResponse>
)

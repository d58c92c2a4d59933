package com.selrivik.data.api.response.geo

/**
 *      Гео содержит:
 *
 *      neighbourGeos   - соседние гео
 *      ownGeos         - свои области
 *      directions      - направления
 */

data class GeoResponse (
    val neighbourGeos: List<GeoItemResponse>?,
    val ownGeos: List<GeoItemResponse>?,
    val directions: List<GeoItemResponse>?
)

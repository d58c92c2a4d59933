/*
 * Pairs neighbour geo items with GoogDataOwnGeoResponse items; both lists are non-null.
 */
package com.selrivik.data.api.response.goods

data class GoodDataGeoIdResponse(
    val neighbourGeos: List<GoodDataNeighbourGeoResponse>,
    val ownGeos: List<GoogDataOwnGeoResponse>
)

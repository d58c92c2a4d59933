/*
 * Wraps a nullable list of goods records returned in one result.
 */
package com.selrivik.data.api.response.goods

class GoodResultResponse(
    val goods: List<GoodDataResponse>?
)

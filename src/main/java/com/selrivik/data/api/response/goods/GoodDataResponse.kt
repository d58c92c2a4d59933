/*
 * Pairs a GoodDataSourceResponse record with its Double score.
 */
package com.selrivik.data.api.response.goods

data class GoodDataResponse(
    val score: Double,
    val source: GoodDataSourceResponse
)

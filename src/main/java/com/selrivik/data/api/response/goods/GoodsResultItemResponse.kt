/*
 * Wraps a single goods record, held under the source property.
 */
package com.selrivik.data.api.response.goods

class GoodsResultItemResponse(
    val source : GoodDataResponse
)

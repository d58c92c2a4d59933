/*
 * Wraps a single GoodResultResponse, exposed under the property named documents.
 */
package com.selrivik.data.api.response.goods

class GoodDataContainerResponse (
    val documents: GoodResultResponse
)

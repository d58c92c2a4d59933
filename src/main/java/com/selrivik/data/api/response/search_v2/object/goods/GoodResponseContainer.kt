/*
 * Holds one GoodEntityResponse under the field name source.
 */
package com.selrivik.data.api.response.search_v2.`object`.goods

class GoodResponseContainer(
    val source: GoodEntityResponse
)

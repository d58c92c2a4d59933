/*
 * Describes one file attached to a goods record; its order may be null.
 */
package com.selrivik.data.api.response.goods

data class GoogDataFileResponse(
    val id: String,
    val order: Int?,
    val originalFileName: String,
    val tags: List<String>,
    val uploadedFilename: String,
    val url: String
)

/*
 * Metadata for one attached file; every field is nullable, so callers must handle missing values.
 */
package com.selrivik.data.api.response.search_v2.`object`

data class FileResponse(
    val id: Int?,
    val order: Int?,
    val originalFileName: String?,
    val size: Int?,
    val tags: List<String>?,
    val uploadedFilename: String?,
    val url: String?,
    val thumbUrl: String?,
)

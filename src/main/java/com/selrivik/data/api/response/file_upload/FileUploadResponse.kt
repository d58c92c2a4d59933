/*
 * Describes an uploaded file by its numeric id, original filename and URL.
 */
package com.selrivik.data.api.response.file_upload

class FileUploadResponse (
    val id: Int,
    val originalFilename: String,
    val url: String)

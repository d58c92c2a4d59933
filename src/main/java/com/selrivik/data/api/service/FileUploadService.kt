/*
 * Retrofit declarations for uploading a raw file with a PUT and then binding an uploaded file to
 * an entity with a POST. Upload emits a BaseResponse with a list of FileUploadResponse, and
 * binding emits an untyped JsonElement.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.files.FileBindRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.file_upload.FileUploadResponse
import com.google.gson.JsonElement

import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface FileUploadService {
    /**
     * The static description header is always sent empty, while tags come from the caller per
     * request.
     */
    @Headers("X-FILE-DESCRIPTION: ")
    @PUT("{filename}")
    fun uploadFile(
        @Header("X-FILE-TAGS") fileTags: String,
        @Path(value = "filename", encoded = true) fileName: String,
        @Body file: RequestBody
    ): Single<BaseResponse<List<FileUploadResponse>>>

    @POST("fileToEntityBind")
    fun bindFileToEntity(@Body request: FileBindRequest):Single<BaseResponse<JsonElement>>
}

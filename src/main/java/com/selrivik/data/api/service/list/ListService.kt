/*
 * Retrofit endpoints, both POST paths relative to the configured base URL. getListTypes sends no
 * body; getList sends a ListRequest body and gets raw JsonObject items inside BaseResponse.
 */
package com.selrivik.data.api.service.list

import com.selrivik.data.api.request.list.ListRequest
import com.selrivik.data.api.response.BaseResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ListService {

    @POST("getListTypes")
    fun getListTypes(): Single<BaseResponse<List<String>>>

    @POST("getList")
    fun getList(@Body request: ListRequest): Single<BaseResponse<List<JsonObject>>>
}

/*
 * Retrofit declaration that POSTs a CallMeRequest body and emits the server's BaseResponse
 * carrying a String.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.callme.CallMeRequest
import com.selrivik.data.api.response.BaseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface CallMeService {
    @POST("v2.messages.fixed.callMe")
    fun sendMessage(@Body request:CallMeRequest):Single<BaseResponse<String>>
}

/*
 * Retrofit declarations for sign-in, sign-up and sign-out, each POSTing its argument as the
 * request body through whatever converter the Retrofit instance uses. Sign-in and sign-up emit a
 * BaseResponse with typed data.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.auth.SignInRequest
import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.auth.SignInResponse
import com.selrivik.data.api.response.auth.SignUpResponse
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {
    @POST("auth.login")
    fun signIn(@Body request: SignInRequest): Single<BaseResponse<SignInResponse>>

    @POST("v2.directory.registerUser")
    fun signUp(@Body request: SignUpRequest): Single<BaseResponse<SignUpResponse>>

    /**
     * Completable ignores any response body and signals only completion or error; the body is a
     * free-form JsonObject.
     */
    @POST("auth.logout")
    fun singOut(@Body request: JsonObject): Completable
}

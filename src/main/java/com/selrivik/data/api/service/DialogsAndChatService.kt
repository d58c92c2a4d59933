/*
 * Retrofit declarations for listing dialogs, listing a dialog's messages and sending a message.
 * The two send methods hit the same messages.write path: one posts a plain body, the other a
 * multipart request that can carry a file. Each returns a Single emitting one BaseResponse.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.chat_and_dialogs.MessageSentRequest
import com.selrivik.data.api.request.chat_and_dialogs.MessagesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.chat_and_dialogs.chats.MessageResponse
import com.selrivik.data.api.response.chat_and_dialogs.chats.MessageSentResponse
import com.selrivik.data.api.response.chat_and_dialogs.dialogs.DialogResponse
import com.google.gson.JsonObject

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface DialogsAndChatService {
    /**
     * The request is a raw JsonObject, so its fields are not checked by any request class.
     */
    @POST("messages.dialogs")
    fun getDialogs(@Body request: JsonObject): Single<BaseResponse<List<DialogResponse>>>

    @POST("messages.list")
    fun getMessages(@Body request: MessagesRequest): Single<BaseResponse<List<MessageResponse>>>

    /**
     * Text-only send; the multipart sendMessage below covers messages with an attachment.
     */
    @POST("messages.write")
    fun sendMessageSimple(@Body request: MessageSentRequest): Single<BaseResponse<MessageSentResponse>>

    /**
     * Both parts are prebuilt MultipartBody.Part values, so their names come from the parts, not
     * the annotations; Retrofit omits a null file part, sending just the request part.
     */
    @Multipart
    @POST("messages.write")
    fun sendMessage(
        @Part request: MultipartBody.Part,
        @Part file: MultipartBody.Part?
    ): Single<BaseResponse<MessageSentResponse>>
}

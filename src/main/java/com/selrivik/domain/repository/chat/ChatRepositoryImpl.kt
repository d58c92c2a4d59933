/*
 * Connects the dialogs service to the chat caches: screens observe cached dialogs and messages,
 * while the update methods fetch fresh data from the server and write it into those caches. A
 * dialog refresh loads the dialog list and looks up each correspondent as a person and as a
 * company. It then converts the dialogs, sets the unread counters in the events cache and stores
 * the list. Sending posts either a plain request or a multipart request with a file, and the
 * Single variant then reloads the conversation. Most streams returned here are wrapped by
 * performOnBackgroundOutOnMain.
 */
package com.selrivik.domain.repository.chat

import android.webkit.MimeTypeMap

import com.selrivik.data.api.request.chat_and_dialogs.MessageSentRequest
import com.selrivik.data.api.request.chat_and_dialogs.MessagesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.chat_and_dialogs.chats.MessageResponse
import com.selrivik.data.api.response.chat_and_dialogs.chats.MessageSentResponse
import com.selrivik.data.api.response.chat_and_dialogs.dialogs.DialogResponse
import com.selrivik.data.api.service.DialogsAndChatService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.domain.data_converters.getDialogCompanies
import com.selrivik.domain.data_converters.getDialogPersons
import com.selrivik.domain.data_converters.toDialogItem
import com.selrivik.domain.data_converters.toMessageItem
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.MessageItem
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import com.selrivik.performOnBackgroundOutOnMain

class ChatRepositoryImpl(
    private val chatCache: ChatCache,
    private val searchService: SearchService,
    private val dialogsAndChatService: DialogsAndChatService,
    private val geoRepository: GeoRepository,
    private val genericCache: GenericCache,
    private val spheresRepository: SpheresRepository,
    private val chatEventsCache: ChatEventsCache
) : ChatRepository {

    override fun observeUserDialogs(): Observable<MutableList<DialogItem>> =
        chatCache.observeUserDialogs().performOnBackgroundOutOnMain()

    override fun updateUserDialogs(): Single<MutableList<DialogItem>> {
        // The request body is an empty JSON object, and fetchResult turns the BaseResponse into
        // the list of dialog responses.
        return dialogsAndChatService.getDialogs(JsonObject())
            .compose(BaseResponse.fetchResult<List<DialogResponse>>())
            .map { dialogs ->
                val persons = getDialogPersons(
                    searchService,
                    dialogs.map { it.correspondentId },
                    geoRepository,
                    spheresRepository
                ).data ?: arrayListOf()
                // Both lookups get the same correspondent ids, and a null data falls back to an
                // empty list so conversion still proceeds. Their results are read directly inside
                // the map, so the lookups run within this chain.
                val companies = getDialogCompanies(
                    searchService,
                    dialogs.map { it.correspondentId },
                    geoRepository,
                    genericCache,
                    spheresRepository
                ).data ?: arrayListOf()
                // Output order follows the order of the server's dialogs.
                val result = arrayListOf<DialogItem>()
                dialogs.forEach {
                    result.add(it.toDialogItem(persons, companies))
                }
                result
            }
            .flatMap { dialogs ->
                val newMessagesCount = dialogs.sumBy { it.newMessageCount }
                // The counters are the sum of each dialog's newMessageCount. For counts 2, 0 and 3
                // the total is 5 and the new-events flag is true. When every count is 0 the flag
                // is false.
                chatEventsCache.updateNewMessagesCount(newMessagesCount)
                chatEventsCache.updateNewEvents(newMessagesCount > 0)
                // The Single emits whatever the cache's update returns, after the counters have
                // been set.
                chatCache.updateUserDialogsSingle(dialogs)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun updateShowingDialog(dialog: DialogItem) {
        chatCache.updateShowingDialog(dialog)
    }

    override fun getShowingDialog(): DialogItem {
        // Throws if no dialog has been stored through updateShowingDialog before this call.
        return chatCache.getShowingDialog()!!
    }

    override fun updateDialogs(dialogs: MutableList<DialogItem>) {
        chatCache.updateUserDialogs(dialogs)
    }

    override fun observeShowingDialog(): Observable<DialogItem> {
        // No scheduler switch is applied here, unlike the other observe methods, so emissions
        // arrive on the cache's own thread.
        return chatCache.observeShowingDialog()
    }

    override fun observeMessages(): Observable<MutableList<MessageItem>> {
        return chatCache.observeMessages().performOnBackgroundOutOnMain()
    }

    override fun clearMessages() {
        chatCache.clearMessages()
    }

    override fun updateMessages(messages: MutableList<MessageItem>) {
        chatCache.updateMessages(messages)
    }

    override fun updateSingleMessages(
        userId: Int,
        correspondentId: Int
    ): Single<MutableList<MessageItem>> {
        // correspondentId selects the conversation, and userId is passed to the message
        // conversion.
        return dialogsAndChatService.getMessages(MessagesRequest(correspondentId))
            .compose(BaseResponse.fetchResult<List<MessageResponse>>())
            .map { messages ->
                val result = arrayListOf<MessageItem>()
                messages.forEach {
                    result.add(it.toMessageItem(userId))
                }
                // The list is cached in the reverse of server order, so a server list a, b, c is
                // stored as c, b, a.
                result.reverse()
                result
            }
            .flatMap { chatCache.updateSingleMessages(it) }
            .performOnBackgroundOutOnMain()
    }

    override fun sendMessageCompletable(
        userId: Int,
        correspondentId: Int,
        text: String,
        file: File?
    ): Completable {
        // A non-null file selects the multipart endpoint. Otherwise the plain JSON endpoint is
        // used.
        return if (file != null) {
            val json = Gson().toJson(MessageSentRequest(correspondentId, text))
            val bodyJson = json.toRequestBody("application/json".toMediaTypeOrNull())
            // The serialized request travels as a form part named "json" with the filename "blob".
            val multipartJson = MultipartBody.Part.createFormData("json", "blob", bodyJson)
            // In this variant the file part is always sent with the type image/jpeg.
            val bodyFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            val multipartFile = MultipartBody.Part.createFormData("file01", file.name, bodyFile)
            dialogsAndChatService.sendMessage(multipartJson, multipartFile)
                .flatMapCompletable {
                    Completable.fromAction {
                        // A response with success false becomes an error of the Completable
                        // instead of completing it.
                        if (!it.success) throw Exception("message send error")
                    }
                }
                .performOnBackgroundOutOnMain()
        } else {
            dialogsAndChatService.sendMessageSimple(MessageSentRequest(correspondentId, text))
                .flatMapCompletable {
                    Completable.fromAction {
                        if (!it.success) throw Exception("message send error")
                    }
                }
                .performOnBackgroundOutOnMain()
        }
    }

    override fun sendMessageSingle(
        userId: Int,
        correspondentId: Int,
        text: String,
        file: File?
    ): Single<MutableList<MessageItem>> {
        return if (file != null) {
            val json = Gson().toJson(MessageSentRequest(correspondentId, text))
            val bodyJson = json.toRequestBody("application/json".toMediaTypeOrNull())
            // The MIME type comes from the path's extension, so a path ending in .png gives "png"
            // and then image/png. An unknown extension gives an empty string, which
            // toMediaTypeOrNull turns into null, and the part then has no content type.
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath) ?: ""
            val multipartJson = MultipartBody.Part.createFormData("json", "blob", bodyJson)
            val bodyFile = file.asRequestBody(
                (MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "").toMediaTypeOrNull()
            )
            val multipartFile = MultipartBody.Part.createFormData("file01", file.name, bodyFile)
            // The send result is discarded after fetchResult. The empty list only bridges to
            // updateSingleMessages, so subscribers receive the reloaded conversation.
            dialogsAndChatService.sendMessage(multipartJson, multipartFile)
                .compose(BaseResponse.fetchResult<MessageSentResponse>())
                .map { mutableListOf<MessageItem>() }
                .flatMap { updateSingleMessages(userId, correspondentId) }
                .performOnBackgroundOutOnMain()
        } else {
            // Same flow without a file: check the response, then reload and cache the
            // conversation.
            dialogsAndChatService.sendMessageSimple(MessageSentRequest(correspondentId, text))
                .compose(BaseResponse.fetchResult<MessageSentResponse>())
                .map { mutableListOf<MessageItem>() }
                .flatMap { updateSingleMessages(userId, correspondentId) }
                .performOnBackgroundOutOnMain()
        }
    }
}

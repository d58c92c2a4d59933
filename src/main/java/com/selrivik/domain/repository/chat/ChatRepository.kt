/*
 * Contract for dialogs and messages: Single and Completable methods load dialogs or messages and
 * send new ones, update methods replace the held lists, and observe methods stream those lists to
 * subscribers.
 */
package com.selrivik.domain.repository.chat

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.MessageItem

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.io.File

interface ChatRepository {

    /**
     * ChatEventsRepositoryImpl calls this both blocking and subscribed when an incoming message
     * needs the dialogs reloaded.
     */
    fun updateUserDialogs(): Single<MutableList<DialogItem>>

    fun clearMessages()

    fun updateDialogs(dialogs: MutableList<DialogItem>)

    fun updateShowingDialog(dialog: DialogItem)

    fun getShowingDialog(): DialogItem

    fun observeUserDialogs(): Observable<MutableList<DialogItem>>

    fun observeShowingDialog(): Observable<DialogItem>

    fun observeMessages(): Observable<MutableList<MessageItem>>

    fun updateMessages(messages: MutableList<MessageItem>)



    fun updateSingleMessages(userId: Int, correspondentId: Int): Single<MutableList<MessageItem>>

    fun sendMessageCompletable(userId: Int, correspondentId: Int, text: String, file: File?): Completable

    /**
     * Unlike sendMessageCompletable, this emits a message list once sending succeeds; file may be
     * null.
     */
    fun sendMessageSingle(userId: Int, correspondentId: Int, text: String, file: File?): Single<MutableList<MessageItem>>
}

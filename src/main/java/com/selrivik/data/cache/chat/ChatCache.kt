/*
 * Contract for an in-memory chat store with three streams: the user's dialog list, the dialog
 * currently shown, and the messages. Dialogs and messages can be observed, replaced directly or
 * through a Single, and read as a snapshot; the shown dialog can be set, read and observed.
 */
package com.selrivik.data.cache.chat

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.MessageItem
import io.reactivex.Observable
import io.reactivex.Single

interface ChatCache {
    fun observeUserDialogs(): Observable<MutableList<DialogItem>>
    /**
     * Returns a Single so the update can sit inside an Rx chain and pass the list on to the next
     * step.
     */
    fun updateUserDialogsSingle(dialogs: MutableList<DialogItem>): Single<MutableList<DialogItem>>
    fun updateUserDialogs(dialogs: MutableList<DialogItem>)
    fun getDialogs(): MutableList<DialogItem>
    fun updateShowingDialog(dialog: DialogItem)
    fun getShowingDialog(): DialogItem?
    fun observeShowingDialog(): Observable<DialogItem>
    fun observeMessages(): Observable<MutableList<MessageItem>>
    fun clearMessages()
    fun updateMessages(messages: MutableList<MessageItem>)
    fun updateSingleMessages(messages: MutableList<MessageItem>): Single<MutableList<MessageItem>>
    fun getMessages(): MutableList<MessageItem>
    /**
     * Resets the stored data held by the cache.
     */
    fun deleteAll()
}

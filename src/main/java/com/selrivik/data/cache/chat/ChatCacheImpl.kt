/*
 * In-memory ChatCache backed by three BehaviorRelays, so a new subscriber receives the latest
 * dialogs, shown dialog or messages at once. Observers get hidden Observables and cannot push
 * values themselves; writes go through accept, and the list getters return copies of the current
 * value.
 */
package com.selrivik.data.cache.chat

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.MessageItem
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class ChatCacheImpl : ChatCache {

    /**
     * No default value, so dialog observers receive nothing until the first update.
     */
    private val dialogsRelay = BehaviorRelay.create<MutableList<DialogItem>>()
    /**
     * Also has no default, so getShowingDialog returns null until a dialog has been set.
     */
    private val showingDialogRelay = BehaviorRelay.create<DialogItem>()
    /**
     * Starts with an empty list, so message observers get an empty list as soon as they subscribe.
     */
    private val messagesRelay = BehaviorRelay.createDefault<MutableList<MessageItem>>(mutableListOf())

    override fun observeUserDialogs(): Observable<MutableList<DialogItem>> = dialogsRelay.hide()

    override fun updateUserDialogsSingle(dialogs: MutableList<DialogItem>): Single<MutableList<DialogItem>> =
        Single.fromCallable {
            dialogsRelay.accept(dialogs)
            dialogs
        }

    override fun updateUserDialogs(dialogs: MutableList<DialogItem>) = dialogsRelay.accept(dialogs)

    /**
     * Returns a copy, so edits to the result do not change the relay's list; before any update it
     * returns a new empty list.
     */
    override fun getDialogs(): MutableList<DialogItem> = dialogsRelay.value?.toMutableList() ?: mutableListOf()

    override fun updateShowingDialog(dialog: DialogItem) = showingDialogRelay.accept(dialog)

    override fun getShowingDialog(): DialogItem? = showingDialogRelay.value

    override fun observeShowingDialog(): Observable<DialogItem> = showingDialogRelay.hide()

    override fun observeMessages(): Observable<MutableList<MessageItem>> = messagesRelay.hide()

    override fun clearMessages() = messagesRelay.accept(mutableListOf())

    override fun updateMessages(messages: MutableList<MessageItem>) = messagesRelay.accept(messages)

    /**
     * Same deferred behaviour as updateUserDialogsSingle: nothing is stored until subscription.
     */
    override fun updateSingleMessages(messages: MutableList<MessageItem>): Single<MutableList<MessageItem>> =
        Single.fromCallable {
            messagesRelay.accept(messages)
            messages
        }

    override fun getMessages(): MutableList<MessageItem> = messagesRelay.value?.toMutableList() ?: mutableListOf()

    /**
     * The shown dialog is left as it is; only dialogs and messages become empty lists.
     */
    override fun deleteAll() {
        dialogsRelay.accept(mutableListOf())
        messagesRelay.accept(mutableListOf())
    }
}

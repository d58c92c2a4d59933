/*
 * Turns raw WebSocket frames into chat updates. Each array passed to parseInputsAndUpdateChats is
 * trimmed, decoded into a MessageItem, acknowledged as delivered and merged into ChatCache. The
 * isInChat flag, set through setFromChats, chooses the path: inside a chat the message joins the
 * open list, elsewhere the matching dialog is updated and moved to the top. ChatEventsCache holds
 * the unread counter and the new-event flag.
 */
package com.selrivik.domain.repository.chat

import android.util.Log

import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.data.websocket.WebSocketService
import com.selrivik.domain.data_converters.toDeliveredNotifiedMessage
import com.selrivik.domain.data_converters.toMessageItem
import com.selrivik.domain.data_converters.toReadNotifyMessage
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.MessageItem
import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.io.IOException
import java.util.concurrent.TimeUnit

import com.selrivik.performOnBackgroundOutOnMain

class ChatEventsRepositoryImpl(
        private val chatCache: ChatCache,
        private val userCache: UserCache,
        private val webSocketService: WebSocketService,
        private val chatRepository: ChatRepository,
        private val chatEventsCache: ChatEventsCache
) : ChatEventsRepository {

    private val disposables = CompositeDisposable()
    /**
     * Id of the last message counted as new; only an immediate repeat of that id is skipped, not
     * an id seen earlier.
     */
    private var messageIdBuffer: String? = null
    /**
     * True while a chat screen is showing; read when a frame is parsed and again when a dialog
     * reload finishes.
     */
    internal var isInChat = false
    var increment = 0

    override fun observeInputArray(): Observable<ByteArray> =
            webSocketService.observeStream().performOnBackgroundOutOnMain()

    override fun setFromChats(fromChats: Boolean) {
        isInChat = fromChats

    }

    override fun parseInputsAndUpdateChats(bytes: ByteArray): Completable =
            Completable.fromAction {
                Log.d("soket_get", "succes")
                // Index after the first byte whose lowest bit is 0; indexOf returns that byte's
                // own position, because any earlier equal byte would have stopped the loop first.
                var dataStart = 0
                for (byte in bytes) {
                    if (byte.lastBitIsFalse()) {
                        dataStart = bytes.indexOf(byte) + 1
                        break
                    }
                }
                // Arrays of four bytes or fewer are ignored as service data.
                if (bytes.size > 4) {  /*скип сервіс інфо*/
                    Log.d("size:" + bytes.size, "start:$dataStart")
                    Log.d("dataStart", dataStart.toString())
                    // Drops the first three bytes and the last one: for a 10-byte array, indices 3
                    // to 8 are kept, six bytes.
                    val message = bytes.toList().subList(3, bytes.lastIndex).toByteArray()
                    // The !! throws when the cached user has no id, which ends this Completable
                    // with an error.
                    val newItem = message.toMessageItem(userCache.getUser().id!!, true)

                    Log.d("log_soket_message", Gson().toJson(newItem))
                    // Every decoded message is acknowledged, even repeats; send failures are only
                    // printed.
                    disposables += sendMessageDeliveredEvent(newItem).subscribe({}, { it.printStackTrace() })

                    if (messageIdBuffer != newItem.newMessageId && newItem.readTime == 0L && !isInChat) { /*если сообщение не повторилось, не прочитано и не в чате*/
                        messageIdBuffer = newItem.newMessageId
                        // With no cached dialogs the counter stays as it is, but the flag below is
                        // still set.
                        if (chatCache.getDialogs().isNotEmpty()) chatEventsCache.updateNewMessagesCount(chatEventsCache.getNewEventsCount() + 1) /*диалоги уже загружены: счётчик без перезагрузки*/
                        chatEventsCache.updateNewEvents(true)
                    }

                    if (isInChat) messageIncomingInChat(chatCache.getMessages(), newItem) else messageIncomingInOtherScreens(chatCache.getDialogs(), newItem)
                }
            }.performOnBackgroundOutOnMain()

    @Throws(IOException::class)
    override fun startWebSocketConnection() {
        webSocketService.startService()
    }

    override fun sendMessageReadEvent(messageItem: MessageItem): Completable {
        Log.d("log_soket_read_sent", Gson().toJson(messageItem.toReadNotifyMessage()))
        // The delay postpones the completion signal by 100 ms after the send completes.
        return webSocketService.sendMessage(messageItem.toReadNotifyMessage()).delay(100, TimeUnit.MILLISECONDS).performOnBackgroundOutOnMain()
    }

    override fun sendMessageDeliveredEvent(messageItem: MessageItem): Completable =
            webSocketService.sendMessage(messageItem.toDeliveredNotifiedMessage()).performOnBackgroundOutOnMain()


    /*             byteArray utils              */
    private fun Byte.lastBitIsFalse(): Boolean {
        // Pads the unsigned binary form to eight characters, so the last one is the lowest bit:
        // 0x05 gives 00000101 and returns false, 0x04 returns true.
        val binaryString =
                String.format("%8s", Integer.toBinaryString(toInt() and 0xFF))
                        .replace(' ', '0')

        Log.d("binaryString", binaryString)
        return binaryString[binaryString.lastIndex] == '0'
    }


    /**
     * Works on a copy of the dialogs; when none are cached it fetches them with blockingGet, which
     * holds the thread until the list arrives and throws on failure.
     */
    private fun messageIncomingInOtherScreens(dialogs: MutableList<DialogItem>, messageItem: MessageItem) {
        val dialogsBuffer = mutableListOf<DialogItem>()
        if (dialogs.isNotEmpty()) {
            dialogsBuffer.addAll(dialogs)
        } else {
            dialogsBuffer.addAll(chatRepository.updateUserDialogs().blockingGet())
        }
        if (dialogsBuffer.any { it.correspondentID == messageItem.corresponsentId }) {
            val chatToUpdate = dialogsBuffer.first { it.correspondentID == messageItem.corresponsentId }
            chatToUpdate.lastMessageTxt = messageItem.stringText
            chatToUpdate.hasNewMessages = true
            dialogsBuffer.removeAt(dialogsBuffer.indexOf(chatToUpdate))
            dialogsBuffer.add(0, chatToUpdate)
            chatCache.updateUserDialogs(dialogsBuffer)
        } else {
            // Unknown correspondent: reloads the dialogs asynchronously and flags the first one as
            // new; isInChat is checked again here, so nothing is written if a chat was opened
            // meanwhile.
            disposables += chatRepository.updateUserDialogs().subscribe({ dialogs ->
                if (!isInChat && !dialogs.isNullOrEmpty()) {
                    dialogsBuffer.clear()
                    dialogsBuffer.addAll(dialogs)
                    val firstDialog = dialogsBuffer[0]
                    firstDialog.hasNewMessages = true
                    dialogsBuffer[0] = firstDialog
                    chatCache.updateUserDialogs(dialogsBuffer)
                }
            }, {
                it.printStackTrace()
            })
        }
    }

    /**
     * Changes the list only when the message's correspondent already appears in it or is the
     * showing dialog; an existing id is replaced only when readTime > 0. The cache is rewritten
     * even when nothing changed.
     */
    private fun messageIncomingInChat(allMessages: MutableList<MessageItem>, incomingMessage: MessageItem) {
        val messagesBuffer = mutableListOf<MessageItem>()
        messagesBuffer.addAll(allMessages)

        if (messagesBuffer.any { it.corresponsentId == incomingMessage.corresponsentId } || chatCache.getShowingDialog()?.correspondentID == incomingMessage.corresponsentId) {
            if (messagesBuffer.any { it.newMessageId == incomingMessage.newMessageId }) {
                val messageToUpdate = messagesBuffer.first { it.newMessageId == incomingMessage.newMessageId }
                if (incomingMessage.readTime > 0L) {
                    messagesBuffer[messagesBuffer.indexOf(messageToUpdate)] = incomingMessage
                }
            } else {
                messagesBuffer.add(incomingMessage)
            }
        }
        chatCache.updateMessages(messagesBuffer)
    }


}

package com.selrivik.domain.repository.chat

import com.selrivik.domain.etnity.data.MessageItem

import io.reactivex.Completable
import io.reactivex.Observable

import java.io.IOException

interface ChatEventsRepository {

    /*подключиться к сокету*/
    @Throws(IOException::class)
    fun startWebSocketConnection()

    /*стримить входящие данные из сокета*/
    fun observeInputArray(): Observable<ByteArray>

    /*парсить inputs (пропускать служебные и слать events обновления чатов)*/
    fun parseInputsAndUpdateChats(bytes: ByteArray): Completable

    /**
     * Sends a delivered notice for this message over the socket.
     */
    fun sendMessageDeliveredEvent(messageItem: MessageItem): Completable

    /**
     * Sends a read notice for this message over the socket.
     */
    fun sendMessageReadEvent(messageItem: MessageItem): Completable

    /**
     * True while a chat screen is open; decides how incoming messages are applied.
     */
    fun setFromChats(fromChats: Boolean)


}

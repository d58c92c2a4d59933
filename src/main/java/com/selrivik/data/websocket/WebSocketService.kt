/*
 * Contract for a binary WebSocket connection: start it, observe incoming frames, send messages
 * asynchronously or directly, and ping.
 */
package com.selrivik.data.websocket

import io.reactivex.Completable
import io.reactivex.Observable

import java.io.IOException

interface WebSocketService {
    @Throws(IOException::class)
    fun startService()
    fun observeStream(): Observable<ByteArray>
    fun sendMessage(message: ByteArray): Completable
    fun sendMessageSync(message: ByteArray)
    fun ping(): Completable
}

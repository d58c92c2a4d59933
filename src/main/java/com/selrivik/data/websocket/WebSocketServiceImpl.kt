/*
 * Keeps one binary WebSocket open for the logged-in user and relays its incoming payloads to
 * subscribers. startService opens a socket carrying the stored token and pushes each binary
 * payload into a relay that observeStream exposes. A one-minute timer started at construction
 * pings an open socket. When the socket is not open, the timer signs in again with stored
 * credentials, saves the new session key and calls startService. The timer, listener callbacks and
 * send methods share the ws field, and sends do nothing while it is null.
 */
package com.selrivik.data.websocket

import android.util.Log

import com.selrivik.BuildConfig
import com.selrivik.data.api.request.auth.SignInRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.auth.SignInResponse
import com.selrivik.data.api.service.AuthService
import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.di.RetrofitHolder
import com.selrivik.domain.DataError
import com.jakewharton.rxrelay2.BehaviorRelay
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import com.selrivik.performOnBackgroundOutOnMain

class WebSocketServiceImpl constructor(val userLocalStorage: UserLocalStorage, val okHttpClient: OkHttpClient, val userCache: UserCache) : WebSocketService {

    /**
     * Replaced on every startService call that has a non-blank token; null until the first such
     * call.
     */
    private var ws: WebSocket? = null
    private val pingMessage = ByteArray(3)
    private val pongMessage = ByteArray(3)
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private val authService: AuthService = RetrofitHolder(okHttpClient).standart
        .create(AuthService::class.java)
    /**
     * BehaviorRelay replays the latest payload to each new subscriber, so late observers get the
     * last frame at once.
     */
    private val byteArrayRelay = BehaviorRelay.create<ByteArray>()


    init {
        // Heartbeat frames: ping is 0x80 0x2A 0x80, pong is 0x80 0x55 0x80
        pingMessage[0] = 128.toByte()
        pingMessage[1] = 42.toByte()
        pingMessage[2] = 128.toByte()
        pongMessage[0] = 128.toByte()
        pongMessage[1] = 85.toByte()
        pongMessage[2] = 128.toByte()

        // Every minute: ping an open socket, or re-authenticate when it is closed
        compositeDisposable += Observable.interval(60000, TimeUnit.MILLISECONDS)
            .timeInterval()
            .performOnBackgroundOutOnMain()
            .subscribe {
                Log.d("NNNN", "NNN")
                // Both branches need a token; with none stored the tick does nothing, so a
                // logged-out user never reconnects.
                if (userLocalStorage.userToken != null){
                    // isOpen != true also covers a null ws, so a socket never started counts as
                    // closed and triggers a sign-in.
                    if (ws?.isOpen != true) {
                        Log.d("ws", "closed")
                        if (userLocalStorage.userToken != null){
                            refreshSession()
                        }
                    }
                    else {
                        Log.d("ws", "opened")
                        ws?.sendBinary(pingMessage)
                    }
                }
            }
    }

    override fun observeStream(): Observable<ByteArray> {
        return byteArrayRelay
            .hide()
    }

    override fun sendMessage(message: ByteArray): Completable {
        // Unlike ping, no scheduler transformer is applied here, so the send runs on the
        // subscriber's thread.
        return Completable.fromAction {
            Log.d("send_report", "sended")
            ws?.sendBinary(message)
        }
    }

    override fun sendMessageSync(message: ByteArray) {
        Log.d("send_report", "sended")
        ws?.sendBinary(message)
    }


    override fun ping(): Completable {
        return Completable.fromAction {
            sendMessageSync(pingMessage)
        }.performOnBackgroundOutOnMain()
    }

    override fun startService() {
        // Without a usable token no socket is created and ws keeps its previous value.
        if (!userLocalStorage.userToken.isNullOrBlank()) {

            val factory = WebSocketFactory()
            factory.setConnectionTimeout(3000000)
            ws = factory.createSocket("${BuildConfig.WEBSOCKET_URL}?session=${userLocalStorage.userToken}")
            ws?.addListener(object : WebSocketAdapter() {
                override fun onBinaryFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
                    super.onBinaryFrame(websocket, frame)
                    if (frame != null && frame.hasPayload()) {
                        // Every payload, whatever its size, reaches subscribers; only payloads
                        // longer than four bytes are answered with a ping, so three-byte heartbeat
                        // frames trigger none.
                        byteArrayRelay.accept(frame.payload)
                        if (frame.payload.size > 4) sendMessageSync(pingMessage)
                    }
                }

                override fun onConnected(
                    websocket: WebSocket?,
                    headers: MutableMap<String, MutableList<String>>?
                ) {
                    super.onConnected(websocket, headers)
                    Log.d("connnected", "succes")

                }

                override fun onConnectError(websocket: WebSocket?, exception: WebSocketException?) {
                    super.onConnectError(websocket, exception)
                    Log.d("connnected", "error")
                }

                override fun onError(websocket: WebSocket?, cause: WebSocketException?) {
                    super.onError(websocket, cause)
                }

                override fun onPingFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
                    super.onPingFrame(websocket, frame)
                    // Answers a protocol ping frame with the three-byte binary pong message.
                    ws?.sendBinary(pongMessage)
                }

                override fun onPongFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
                    super.onPongFrame(websocket, frame)
                    // Answering a pong with a ping means each server reply prompts another
                    // heartbeat.
                    ws?.sendBinary(pingMessage)
                }
            })
            // Connects on a library thread and returns at once; outcomes arrive through the
            // listener above.
            ws?.connectAsynchronously()
        }
    }

    private fun refreshSession() {
        // Without both stored credentials no sign-in is tried, and the timer retries next minute.
        if (userLocalStorage.user.login != null && userLocalStorage.user.password != null) {
            compositeDisposable += authService.signIn(
                SignInRequest(
                    login = userLocalStorage.user.login!!,
                    password = userLocalStorage.user.password!!
                )
            ).compose(BaseResponse.fetchResult<SignInResponse>())
                .map { it.sessionKey }
                .performOnBackgroundOutOnMain()
                .subscribe({ newSessionToken ->
                    userCache.saveUserToken(newSessionToken)
                    ws?.disconnect() // прежний сокет мог ещё ждать соединения
                    // The old socket is dropped first, so the timer and senders only see the
                    // socket opened with the new token.
                    startService()
                }, {
                    // сбой сети оставляет сессию до следующей минуты, отказ сервера — выход
                    if (it is DataError) {
                        userLocalStorage.clear()
                        userCache.deleteAll()
                    }
                })
        }
    }
}

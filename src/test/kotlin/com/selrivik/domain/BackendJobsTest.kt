/*
 * Tests repositories and the websocket service resolved from the app's Koin graph, against the
 * test backend and with no screen launched. Sign-up and sign-in go through AuthRepository. listen
 * signs in, wires incoming websocket frames into ChatEventsRepository and waits until the backend
 * sees the socket. The chat tests then have the backend write messages and wait for delivery or
 * for the chat cache. The last test swaps the computation scheduler for a TestScheduler, so it can
 * step the re-sign-in's minute timer by hand.
 */
package com.selrivik.domain

import com.selrivik.AppTest
import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.websocket.WebSocketService
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.repository.chat.ChatEventsRepository
import com.selrivik.domain.repository.chat.ChatRepository
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

// The repositories as the app's DI joins them, over Retrofit and the websocket, against the backend stand-in
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest : AppTest() {

    @Test
    fun signUpThenSignInAndAWrongPasswordIsRefused() {
        val auth = get<AuthRepository>()
        // nanoTime makes the email and salt unique among tests that share one backend.
        val email = "new${System.nanoTime()}@example.com"
        val salt = "salt${System.nanoTime()}"
        // The captcha code is computed by the backend for this salt.
        val request = SignUpRequest(false, "Petr Petrov", email, 79161234567, "", email, "secret12", salt, backend.captchaCode(salt))

        val signedUp = auth.signUp(request).test().awaitOnMain().assertNoErrors().values().single()
        assertNotNull(signedUp.id)
        assertEquals("Petr Petrov", signedUp.person?.name)

        assertEquals(signedUp.id, auth.signIn(email, "secret12").test().awaitOnMain().values().single().id)
        val refused = auth.signIn(email, "wrong").test().awaitOnMain().errors().single()
        // The exact class is compared, so a subclass of DataError would fail.
        assertEquals(DataError::class, refused::class)
    }

    @Test
    fun aMessageFromAnotherUserArrivesOverTheWebsocketAndItsReceiptReturns() {
        val anna = listen("anna", "anna1234")
        val message = backend.write(backend.userIdOf("autoplus")!!, anna, "Your order is ready")
        // Delivery is awaited through the backend's deliveredTime on the message, which becomes
        // positive once delivered.
        waitUntil { message.deliveredTime > 0 }

        // Длинный текст сжат больше чем вдесятеро и всё равно доходит целиком
        val long = backend.write(backend.userIdOf("autoplus")!!, anna, "Ваш заказ готов к выдаче. ".repeat(100))
        waitUntil { long.deliveredTime > 0 }
    }

    @Test
    fun inAChatOpenedWithNoMessagesYetTheFirstIncomingMessageShows() {
        val anna = listen("anna", "anna1234")
        val ivan = backend.userIdOf("ivan")!!
        // The dialog with ivan is marked as showing and events as coming from chats. The first
        // message must then be the only one in ChatCache.
        get<ChatRepository>().updateShowingDialog(DialogItem(0, null, "", 0, ivan, anna, ivan, null, null, "Иван Петров"))
        get<ChatEventsRepository>().setFromChats(true)

        backend.write(ivan, anna, "Велосипед ещё продаётся?")
        waitUntil { get<ChatCache>().getMessages().map { it.stringText } == listOf("Велосипед ещё продаётся?") }
    }

    // Входит и отдаёт кадры веб-сокета событиям чата, как главный экран; возвращает id пользователя
    private fun listen(login: String, password: String): Int {
        signIn(login, password)
        val events = get<ChatEventsRepository>()
        // Each incoming frame array is parsed and its chat update subscribed.
        events.observeInputArray().subscribe { events.parseInputsAndUpdateChats(it).subscribe() }
        // Waits until the backend reports the user connected, so the messages written next have a
        // socket to go to.
        return backend.userIdOf(login)!!.also { id -> waitUntil { backend.connected(id) } }
    }

    // The minute's re-sign-in of a closed socket, with a stored password the server no longer takes
    @Test
    fun aRefusedReSignInSignsOut() {
        val storage = get<UserLocalStorage>()
        storage.saveUserLocal(User(id = backend.userIdOf("anna"), login = "anna", password = "changed1"))
        storage.saveUserToken("expired")
        val clock = TestScheduler()
        // From here on, computation-scheduler timers run on the TestScheduler, whose time moves
        // only when advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // The service is resolved after the handler is set, so timers it creates use the test
            // clock.
            get<WebSocketService>()
            // Each round moves virtual time one minute forward, then checks whether the stored
            // token has changed.
            waitUntil { clock.advanceTimeBy(1, TimeUnit.MINUTES); storage.userToken != "expired" }
            // The token is cleared rather than replaced, which is the signed-out state.
            assertNull(storage.userToken)
        } finally {
            // reset restores the default schedulers even when the test fails.
            RxJavaPlugins.reset()
        }
    }
}

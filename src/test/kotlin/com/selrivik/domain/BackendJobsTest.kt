package com.selrivik.domain

import com.selrivik.AppTest
import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatEventsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The repositories as the app's DI joins them, over Retrofit and the websocket, against the backend stand-in
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest : AppTest() {

    @Test
    fun signUpThenSignInAndAWrongPasswordIsRefused() {
        val auth = get<AuthRepository>()
        val email = "new${System.nanoTime()}@example.com"
        val salt = "salt${System.nanoTime()}"
        val request = SignUpRequest(false, "Petr Petrov", email, 79161234567, "", email, "secret12", salt, backend.captchaCode(salt))

        val signedUp = auth.signUp(request).test().awaitOnMain().assertNoErrors().values().single()
        assertNotNull(signedUp.id)
        assertEquals("Petr Petrov", signedUp.person?.name)

        assertEquals(signedUp.id, auth.signIn(email, "secret12").test().awaitOnMain().values().single().id)
        val refused = auth.signIn(email, "wrong").test().awaitOnMain().errors().single()
        assertEquals(DataError::class, refused::class)
    }

    @Test
    fun aMessageFromAnotherUserArrivesOverTheWebsocketAndItsReceiptReturns() {
        signIn("anna", "anna1234")
        val events = get<ChatEventsRepository>()
        events.observeInputArray().subscribe { events.parseInputsAndUpdateChats(it).subscribe() }
        val anna = backend.userIdOf("anna")!!
        waitUntil { backend.connected(anna) }

        val message = backend.write(backend.userIdOf("autoplus")!!, anna, "Your order is ready")
        waitUntil { message.deliveredTime > 0 }
    }
}

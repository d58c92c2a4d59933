package com.selrivik.presentation.screens.chat_and_dialogs

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.selrivik.AppTest
import com.selrivik.R
import com.selrivik.data.cache.chat.ChatEventsCache
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTest() {

    @Test
    fun aMessageArrivesLiveIsReadInTheChatAndTheReplyIsSent() {
        val ivan = backend.userIdOf("ivan")!!
        val remstroy = backend.userIdOf("remstroy")!!
        val scenario = launchApp()
        scenario.onActivity { activity ->
            val screen = activity.window.decorView
            // Waits for the socket connection, so the messages below are pushed live.
            signInLive(activity, "ivan", "ivan1234")

            val message = backend.write(remstroy, ivan, "Когда удобно начать ремонт?")
            val counter = activity.requireViewById<TextView>(R.id.nav_dialogs_new_messages_counter)
            waitUntil { counter.visibility == View.VISIBLE && counter.text == "1" }
            val burger = activity.requireViewById<Toolbar>(R.id.home_toolbar).navigationIcon as ColorDrawable
            // The navigation icon must be a ColorDrawable of this exact value while a message is
            // unread; any other drawable fails the cast.
            assertEquals(0xFFF44336.toInt(), burger.color)

            activity.requireViewById<View>(R.id.navigation_drawer_dialogs).performClick()
            waitUntil { texts(screen).containsAll(listOf("РемСтрой", "Когда удобно начать ремонт?")) }
            // The first row may not be laid out yet, so the click is retried until it happens.
            waitUntil { activity.requireViewById<RecyclerView>(R.id.dialog_list_rv).getChildAt(0)?.performClick() == true }

            waitUntil { destination(activity) == R.id.navigation_chat && texts(screen).contains("Когда удобно начать ремонт?") }
            // Opening the chat marks the message read on the backend.
            waitUntil { message.readTime > 0 }
            waitUntil { counter.visibility == View.GONE }

            backend.write(remstroy, ivan, "Жду ответа")
            waitUntil { texts(screen).contains("Жду ответа") }

            val send = activity.requireViewById<View>(R.id.send)
            // A click with an empty input sends nothing; the check below expects only the typed
            // reply.
            send.performClick()
            activity.requireViewById<EditText>(R.id.input).setText("Можно в понедельник")
            send.performClick()
            waitUntil { texts(screen).any { it.startsWith("отправлено") } && backend.messages().any { it.fromId == ivan && it.toId == remstroy } }
            assertEquals(listOf("Можно в понедельник"), backend.messages().filter { it.fromId == ivan && it.toId == remstroy }.map { it.text })

            // The other side reads the reply: its row turns to read without reopening the chat
            backend.read(backend.messages().single { it.fromId == ivan && it.toId == remstroy })
            // A read reply must leave no row still marked as sent.
            waitUntil { texts(screen).any { it.startsWith("прочитано") } && texts(screen).none { it.startsWith("отправлено") } }

            // Back in the loaded dialogs, the next message raises the counter too
            activity.onBackPressed()
            // Writes only once the dialog list is shown again with the counter cleared.
            waitUntil { destination(activity) == R.id.navigation_chat_list && counter.visibility == View.GONE && activity.findViewById<View>(R.id.dialog_list_swipe_refresh)?.isShown == true }
            backend.write(remstroy, ivan, "Тогда до понедельника")
            waitUntil { counter.visibility == View.VISIBLE && counter.text == "1" }

            // Чат открыт снова, приложение уходит в фон: новое сообщение теперь тоже поднимает счётчик
            waitUntil { activity.requireViewById<RecyclerView>(R.id.dialog_list_rv).getChildAt(0)?.performClick() == true }
            waitUntil { destination(activity) == R.id.navigation_chat && counter.visibility == View.GONE }
        }
        // CREATED stops the activity, as when the app goes to the background.
        scenario.moveToState(Lifecycle.State.CREATED)
        backend.write(remstroy, ivan, "Вы на связи?")
        // While stopped, the message only raises the cached count.
        waitUntil { get<ChatEventsCache>().getNewEventsCount() == 1 }
        // снова на экране: пришедшее в фоне сообщение показано в чате
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity { activity ->
            val list = activity.requireViewById<RecyclerView>(R.id.chat_rv)
            // Scrolls to the last item on each poll because only bound rows have text to find.
            waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(list).contains("Вы на связи?") }
        }
    }

    @Test
    fun readingOneChatLowersTheCounterByItsUnreadIncomingMessagesOnly() {
        val anna = backend.userIdOf("anna")!!
        launchApp().onActivity { activity ->
            signInLive(activity, "anna", "anna1234")
            // непрочитаны ответ АвтоПлюса из начальных данных и это сообщение
            backend.write(backend.userIdOf("remstroy")!!, anna, "Смета готова")
            val counter = activity.requireViewById<TextView>(R.id.nav_dialogs_new_messages_counter)
            // Two unread: the reply already in the data and this message.
            waitUntil { counter.visibility == View.VISIBLE && counter.text == "2" }

            activity.requireViewById<View>(R.id.navigation_drawer_dialogs).performClick()
            val withName = { view: View -> view is TextView && view.text.toString() == "АвтоПлюс" }
            waitUntil { find(activity.window.decorView, withName) != null }
            clickRow(find(activity.window.decorView, withName)!!)
            // в чате своё прочитанное сообщение и одно непрочитанное входящее: счётчик падает на одно
            val answer = backend.messages().single { it.fromId == backend.userIdOf("autoplus") && it.toId == anna }
            waitUntil { destination(activity) == R.id.navigation_chat && answer.readTime > 0 }
            // About a second of idling lets any late counter update land before the check.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            // Reading this chat lowers 2 to 1; the other unread message still counts.
            assertEquals(View.VISIBLE to "1", counter.visibility to counter.text.toString())
        }
    }

    // Домашний экран открыт, пользователь вошёл и подключён к сокету
    private fun signInLive(activity: Activity, login: String, password: String) {
        waitUntil { activity.findViewById<View>(R.id.home_toolbar) != null }
        signIn(login, password)
        // Live events only arrive once the backend sees this user connected.
        waitUntil { backend.connected(backend.userIdOf(login)!!) }
    }

    @Test
    fun anImageFromEasyImageAndAFileFromTheSystemPickerAreSentAsMultipart() {
        val anna = backend.userIdOf("anna")!!
        val remstroy = backend.userIdOf("remstroy")!!
        val dir = Files.createTempDirectory("chat").toFile()
        val image = File(dir, "photo.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) }
        val document = File(dir, "price.txt").apply { writeText("Прайс") }
        launchApp().onActivity { activity ->
            shadowOf(activity.application).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
            waitUntil { activity.findViewById<View>(R.id.home_toolbar) != null }
            signIn("anna", "anna1234")
            backend.write(remstroy, anna, "Пришлите фото")
            activity.requireViewById<View>(R.id.navigation_drawer_dialogs).performClick()
            waitUntil { activity.findViewById<RecyclerView>(R.id.dialog_list_rv)?.getChildAt(0)?.performClick() == true }
            waitUntil { activity.findViewById<View>(R.id.image_picker_btn) != null && texts(activity.window.decorView).contains("Пришлите фото") }

            fun pick(button: Int, file: File): ByteArray {
                activity.requireViewById<View>(button).performClick()
                waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
                shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
                // The file's extension tells this upload from the earlier one, so each pick waits
                // for its own message.
                waitUntil { backend.messages().any { it.fromId == anna && it.fileId != null && backend.file(it.fileId!!)!!.originalFilename.endsWith(file.extension) } }
                // The newest message from the sender carries the file just picked.
                return backend.file(backend.messages().last { it.fromId == anna }.fileId!!)!!.bytes
            }
            // The backend must hold the exact bytes written to each file.
            assertArrayEquals(image.readBytes(), pick(R.id.image_picker_btn, image))
            assertArrayEquals(document.readBytes(), pick(R.id.file_picker_btn, document))
        }
    }
}

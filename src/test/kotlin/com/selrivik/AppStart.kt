/*
 * Launches the app once under Robolectric with native graphics. It prints the backend URL and the
 * home screen's texts, then writes a PNG of the window to the path given in the app.screenshot
 * system property.
 */
package com.selrivik

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The start command (build/start.sh): the app from its launcher against the backend stand-in, its home screen
// printed and drawn to target/screen.png
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        println("заглушка бэкенда: ${backend.url}")
        launchApp().onActivity { activity ->
            val screen = activity.window.decorView
            // After more than 20 texts appear, the code runs an always-true waitUntil plus a 50 ms
            // sleep 20 times, at least one second in all, so late content can settle before
            // capture.
            waitUntil { texts(screen).size > 20 }
            repeat(20) { waitUntil { true }; Thread.sleep(50) }
            println("На экране:\n" + texts(screen).joinToString("\n") { "  $it" })
            // Sized to the decor view; createBitmap throws if the width or height is zero.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect. The path comes from a system
            // property that must be set.
            File(System.getProperty("app.screenshot")).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("снимок экрана: ${System.getProperty("app.screenshot")}")
        }
    }
}

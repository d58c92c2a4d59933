package com.selrivik

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun theLauncherGoesFromTheSplashToHomeWithTheBackendsGoods() {
        launchApp().onActivity { activity ->
            waitUntil { texts(activity.window.decorView).contains("Toyota Camry 2018") }
            assertTrue(texts(activity.window.decorView).containsAll(listOf("Lada Vesta 2021")))
        }
    }
}

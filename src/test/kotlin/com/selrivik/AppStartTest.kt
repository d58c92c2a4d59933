/*
 * Drives the launched app under Robolectric. One test waits for two named goods to appear after
 * the splash screen. The other taps each drawer row and checks that the home tab layout switches
 * while the app stays on the single home destination.
 */
package com.selrivik

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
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

    @Test
    fun eachDrawerTabRowSelectsItsTabOnTheOneHomeScreen() {
        val rows = listOf(R.id.navigation_drawer_nav_layout_market, R.id.navigation_drawer_nav_layout_products_private,
            R.id.navigation_drawer_nav_layout_campaigns, R.id.navigation_drawer_nav_layout_vacancies, R.id.navigation_drawer_nav_layout_resumes,
            R.id.navigation_drawer_nav_layout_companies, R.id.navigation_drawer_nav_layout_persons)
        launchApp().onActivity { activity ->
            waitUntil { texts(activity.window.decorView).contains("Toyota Camry 2018") }
            // The nav host's child manager holds the current destination as its
            // primaryNavigationFragment, so a change there shows that a click navigated again.
            val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.activity_nav_host_fragment)!!.childFragmentManager
            (rows.indices.drop(1) + 0).forEach { tab ->
                val before = host.primaryNavigationFragment
                activity.requireViewById<View>(rows[tab]).performClick()
                waitUntil { host.primaryNavigationFragment !== before && activity.findViewById<TabLayout>(R.id.home_tab_layout)?.selectedTabPosition == tab }
            }
            assertEquals(R.id.navigation_home, destination(activity))
            // A back stack of zero shows that the drawer clicks replace home instead of stacking
            // new entries.
            assertEquals(0, host.backStackEntryCount)
        }
    }
}

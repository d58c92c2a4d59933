/*
 * Hosts the main navigation graph inside a left side drawer and turns navigation ids emitted by
 * the injected view model into destinations. Other screens drive the drawer through the public
 * open, close and lock methods. Back presses on the home screen send the app to the background
 * instead of closing it.
 */
package com.selrivik.presentation.activity

import android.os.Bundle
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.selrivik.R
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.screens.home.HomeFragment
import com.selrivik.presentation.view_model.MainViewModel
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject
import ru.houseofapps.heinz.base.BaseVMActivity

class MainActivity : BaseVMActivity<MainViewModel>() {
    override val viewModel: MainViewModel by inject()
    override val layoutId: Int = R.layout.activity_main

    fun openDrawer() {
        activity_drawer.openDrawer(Gravity.LEFT)
    }

    fun closeDrawer() {
        activity_drawer.closeDrawer(Gravity.LEFT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emitted id first closes the drawer, so the new destination does not open under it.
        viewModel.observeData()
        viewModel.navIdData.nonNullObserve(LifecycleOwner { lifecycle }) {
            closeDrawer()
            findNavController(R.id.activity_nav_host_fragment).navigate(it)
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures until it is
     * unlocked.
     */
    fun lockDrawer(locked: Boolean) {
        if (locked) {
            activity_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            activity_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.activity_nav_host_fragment) as NavHostFragment
        val child = fragment.childFragmentManager

        // Only the first child of the nav host is checked; when it is HomeFragment,
        // moveTaskToBack(true) hides the task without finishing this activity.
        if (child.fragments[0] is HomeFragment) {
            moveTaskToBack(true)
        } else {
            super.onBackPressed()
        }
    }
}

/*
 * Shows the splash layout without a navigation drawer and asks the injected view model to run its
 * start chain.
 */
package com.selrivik.presentation.screens.splash

import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.view_model.SplashViewModel
import org.koin.android.ext.android.inject

class SplashFragment : BaseVMFragment<SplashViewModel>() {

    override val layoutId = R.layout.fragment_splash
    override val viewModel by inject<SplashViewModel>()
    override val availableDrawer: Boolean = false

    override fun onStart() {
        // Because this runs in onStart, the chain starts again each time the fragment becomes
        // visible.
        super.onStart()
        viewModel.loadStartChain()
    }
}

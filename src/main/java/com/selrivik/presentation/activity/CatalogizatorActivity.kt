/*
 * Hosts the catalogizator layout with a view model injected through Koin and ties the activity's
 * lifecycle to it. The activity finishes once the view model reports completion, tells it about
 * back presses, and asks it to flush its data when destroyed.
 */
package com.selrivik.presentation.activity

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.selrivik.R
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.view_model.CatalogizatorActivityViewModel
import org.koin.android.ext.android.inject
import ru.houseofapps.heinz.base.BaseVMActivity

class CatalogizatorActivity : BaseVMActivity<CatalogizatorActivityViewModel>() {

    override val viewModel: CatalogizatorActivityViewModel by inject()
    override val layoutId = R.layout.catalogizator_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a true value finishes the activity; false leaves it open.
        viewModel.isCompleted.nonNullObserve(LifecycleOwner { lifecycle }) {
            if (it) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        viewModel.flushCatalogizatorData()
        super.onDestroy()
    }

    override fun onBackPressed() {
        viewModel.onBackPressed()
        super.onBackPressed()
    }
}

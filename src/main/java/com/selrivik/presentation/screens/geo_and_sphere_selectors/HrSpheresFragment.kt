/*
 * Screen listing spheres to choose from. The view model's spheres are wrapped as list items, a tap
 * hands the tapped sphere to the view model as a SearchedSphere built from its id and name, and a
 * true completion event closes the screen by going back.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.SearchedSphere
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.OldSpheresAdapterDelegate
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.OldSpheresListItem
import com.selrivik.presentation.view_model.HrSpheresViewModel
import org.koin.android.ext.android.inject

class HrSpheresFragment : BaseVMFragment<HrSpheresViewModel>() {
    override val viewModel: HrSpheresViewModel by inject()

    override val layoutId: Int = R.layout.fragment_hr_spheres

    private val spheresAdapter = DifferAdapter().apply {
        // Created before the view exists; viewModel is read only when an item is tapped.
        addDelegate(OldSpheresAdapterDelegate { viewModel.onSphereClicked(SearchedSphere(it.id, it.name)) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.hr_spheres_list).setUpLinear(spheresAdapter)

        viewModel.showingSpheresData.nonNullObserve(viewLifecycleOwner) { spheres ->
            spheresAdapter.setItems(spheres.map { OldSpheresListItem(it) }.toMutableList())
        }
        viewModel.isCompletedEvent.nonNullObserve(viewLifecycleOwner) {
            // Only true closes the screen; false keeps it open for more choices.
            if (it) {
                requireActivity().onBackPressed()
            }
        }
    }
}

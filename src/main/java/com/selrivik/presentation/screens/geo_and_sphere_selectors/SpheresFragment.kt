/*
 * Shows a searchable list of spheres and hands the chosen one to the view model. Text typed into
 * the input is pushed into the view model's search input LiveData. A tap on a result row is turned
 * into a Sphere and passed to onSphereClicked. The screen closes itself through a back press once
 * the view model's completion event carries true.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SearchSphereAdapterDelegate
import com.selrivik.presentation.view_model.SpheresViewModel
import org.koin.android.ext.android.inject

class SpheresFragment : BaseVMFragment<SpheresViewModel>() {
    override val viewModel: SpheresViewModel by inject()

    override val layoutId: Int = R.layout.fragment_search_sphere

    /**
     * The adapter has a single delegate. A tap does not pass on the tapped Sphere itself. It
     * builds a new one from that sphere's id and name, with the remaining constructor arguments
     * fixed at 0, null and false.
     */
    private val resultAdapter = DifferAdapter().apply {
        addDelegate(SearchSphereAdapterDelegate { selectedSphere ->
            viewModel.onSphereClicked(
                Sphere(
                    selectedSphere.id,
                    0,
                    selectedSphere.name,
                    null,
                    false
                )
            )
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All bindings are made against viewLifecycleOwner so that they follow the view's
        // lifecycle rather than the fragment's.
        requireView().findViewById<RecyclerView>(R.id.search_sphere_list).setUpLinear(resultAdapter)
        requireView().findViewById<EditText>(R.id.search_sphere_input)
            .onTextChanged(viewLifecycleOwner, viewModel.searchInputLiveData)

        viewModel.showingSpheresData.nonNullObserve(viewLifecycleOwner) {
        }
        viewModel.isCompletedEvent.nonNullObserve(viewLifecycleOwner) {
            // A false event leaves the screen open; only true triggers the back press.
            if (it) {
                requireActivity().onBackPressed()
            }
        }
    }
}

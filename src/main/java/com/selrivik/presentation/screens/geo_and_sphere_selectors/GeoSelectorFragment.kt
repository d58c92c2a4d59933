/*
 * Screen for searching and choosing a geo. Text typed into the input is sent to the view model as
 * the search string, results from ownGeoData fill the list, a loader shows while loading, and a
 * successful choice closes the screen by going back. The view model is told to flusch when the
 * fragment is destroyed.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.observeNullable
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SearchGeoAdapterDelegate
import com.selrivik.presentation.view_model.GeoSelectorViewModel
import org.koin.android.ext.android.inject

class GeoSelectorFragment : BaseVMFragment<GeoSelectorViewModel>() {
    override val viewModel: GeoSelectorViewModel by inject()

    override val layoutId: Int = R.layout.fragment_geo_selector

    /**
     * Created with the fragment, before any view exists; the click lambda reads viewModel only
     * when an item is tapped.
     */
    private val resultAdapter = DifferAdapter().apply {
        addDelegate(SearchGeoAdapterDelegate { viewModel.chooseGeo(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.search_geo_list).setUpLinear(resultAdapter)
        requireView().findViewById<EditText>(R.id.search_geo_input).onTextChanged {
            // Null text is sent as an empty string, so the view model always receives a string.
            viewModel.updateSearchData(it?.toString() ?: "")
        }

        viewModel.ownGeoData.observeNullable(viewLifecycleOwner) {
            // A null result clears the list; otherwise a mutable copy is handed to the adapter.
            resultAdapter.setItems(it.orEmpty().toMutableList())
        }
        viewModel.isLoading.nonNullObserve(viewLifecycleOwner) {
            // GONE rather than INVISIBLE, so the hidden loader takes no space in the layout.
            requireView().findViewById<View>(R.id.search_geo_loader).visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.geoChoosedData.nonNullObserve(viewLifecycleOwner) {
            // Only true closes the screen; a false value leaves it open.
            if (it) {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        // Runs in onDestroy rather than onDestroyView, so a view recreated while the fragment
        // lives keeps its search data; it runs before super.onDestroy.
        viewModel.flusch()
        super.onDestroy()
    }
}

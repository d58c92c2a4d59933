/*
 * Shows a browsable list of spheres and a separate search-result list, switching between them
 * based on view-model state. Input from the search view, toolbar, action button and both lists is
 * forwarded to CatalogizatorViewModel. The fragment observes the view model's streams to swap
 * adapters, toggle visibility and set the toolbar title. Observers are registered in
 * onViewCreated, and onStart then asks the view model for fresh selection and sphere data each
 * time the screen starts.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.observeNullable
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SphereAdapterDelegate
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SphereSearchAdapterDelegate
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.items.SphereItem
import com.selrivik.presentation.view_model.CatalogizatorViewModel
import kotlinx.android.synthetic.main.fragment_catalogizator.*
import org.koin.android.ext.android.inject

class CatalogizatorFragment : BaseVMFragment<CatalogizatorViewModel>() {

    override val viewModel: CatalogizatorViewModel by inject()

    override val layoutId = R.layout.fragment_catalogizator

    /**
     * Initial adapters; both fields are var because the observers below replace them with new
     * instances on every emission.
     */
    var resultAdapter = DifferAdapter().apply {
        addDelegate(SphereSearchAdapterDelegate { viewModel.onSphereClicked(it) })
    }
    var spheresAdapter = DifferAdapter().apply {
        addDelegate(SphereAdapterDelegate { viewModel.onSphereClicked(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        catalogizator_toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // Expands the search field, then drops focus so it starts visible but not focused.
        catalogizator_search_view.isIconified = false
        catalogizator_search_view.clearFocus()
        catalogizator_search_view.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A blank submit is treated like closing the search, so the browse list comes back
                // instead of an empty search running.
                if (query.isNullOrBlank()) {
                    viewModel.onSearchClosed()
                } else {
                    viewModel.search(query)
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Null text is sent as an empty string, so the view model always gets a non-null
                // query.
                viewModel.updateTextSearch(newText ?: "")
                return true
            }
        })
        catalogizator_search_view.setOnCloseListener { viewModel.onSearchClosed() }
        catalogizator_spheres_rv.setUpLinear(spheresAdapter)
        catalogizator_search_result_rv.setUpLinear(resultAdapter)
        catalogiztor_action_button.setOnClickListener {
            viewModel.onActionButtonClicked()
        }
        // Only true closes the screen; a false value is ignored.
        viewModel.isCompletedEvent.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                requireActivity().onBackPressed()
            }
        }
        viewModel.searchingSphereData.observeNullable(viewLifecycleOwner) { spheres ->
            if (spheres.isNullOrEmpty()) {
                catalogizator_search_result_rv.visibility = View.GONE
                catalogizator_spheres_rv.visibility = View.VISIBLE
            } else {
                // Each non-empty result builds a fresh adapter and reattaches it, so three spheres
                // become exactly three SphereItem rows. It also hides the action button and the
                // browse list.
                resultAdapter = DifferAdapter().apply {
                    addDelegate(SphereSearchAdapterDelegate { viewModel.onSphereClicked(it) })
                }
                resultAdapter.setItems(spheres.map { SphereItem(it) }.toMutableList())
                resultAdapter.notifyDataSetChanged()
                catalogizator_search_result_rv.adapter = resultAdapter
                catalogizator_search_result_rv.visibility = View.VISIBLE
                catalogiztor_action_button.visibility = View.GONE
                catalogizator_spheres_rv.visibility = View.GONE
            }
        }

        viewModel.showingSphereData.observeNullable(viewLifecycleOwner) { sphere ->
            if (sphere == null) {
                catalogizator_toolbar.title =
                    getString(R.string.catalogizator_toolbar_title)
                catalogiztor_action_button.visibility = View.GONE
            } else {
                catalogizator_toolbar.title = sphere.name
                catalogiztor_action_button.visibility = View.VISIBLE
            }
        }

        // Rebuilds the browse adapter for every emitted list rather than updating the existing
        // one.
        viewModel.showingSpheresData.nonNullObserve(viewLifecycleOwner) { spheres ->
            spheresAdapter =
                DifferAdapter().apply {
                    addDelegate(SphereAdapterDelegate {
                        viewModel.onSphereClicked(it)
                    })
                }
            spheresAdapter.setItems(spheres.map { SphereItem(it) }.toMutableList())
            spheresAdapter.notifyDataSetChanged()
            catalogizator_spheres_rv.adapter = spheresAdapter
        }


        viewModel.isLoading.nonNullObserve(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                search_sphere_loader.visibility = View.VISIBLE
            } else {
                search_sphere_loader.visibility = View.GONE
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Clears focus again each time the screen starts, not only on first creation.
        catalogizator_search_view.clearFocus()
        // Selected spheres are requested before the sphere list is loaded.
        viewModel.getSelectedSpheres()
        viewModel.loadSpheresOnStart()

    }
}

/*
 * Shows the spheres chosen for extended search as a list, or shows the sphere chooser button when
 * none remain. Spheres with id 1 are dropped first. The rest are wrapped in SearchSphereListItem
 * entries on a new DifferAdapter stored in the fragment. Its delegate routes row taps to the
 * category chooser and delete taps to sphereDeleted. The two branches exclude each other, so
 * either the list or the button is visible after each call.
 */
package com.selrivik.presentation.screens.extended_search

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SearchSphereListItem
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SelectedSpheresAdapterDelegate

class SelectedSpheresObserver (private val fragment: ExtendedSearchFragment) : (List<Sphere>) -> Unit {
    override fun invoke(sphereList: List<Sphere>) {
        // Example: ids 1, 5 and 7 leave spheres 5 and 7, so the list shows two rows and the button
        // is hidden; a list holding only id 1 shows the button.
        var nonDefaultsSpheres = listOf<Sphere>()
        sphereList.forEach { item ->
            if (item.id != 1)
                nonDefaultsSpheres = nonDefaultsSpheres + (item)
        }

        if (nonDefaultsSpheres.isNotEmpty()) {
            val rv: RecyclerView =
                fragment.requireView().findViewById(R.id.search_scopes_rv)
            rv.visibility = View.VISIBLE
            // The adapter is rebuilt on every emission and must be stored in the fragment before
            // setItems, which reads it back from there.
            fragment.selectedSpheresAdapter = DifferAdapter().apply {
                addDelegate(
                    SelectedSpheresAdapterDelegate (
                        onItemClicked = { fragment.viewModel.onProductChooseCategoryClicked() },
                        onDeleteClicked = { onSphereDelete -> fragment.viewModel.sphereDeleted(onSphereDelete) }
                    )
                )
            }
            fragment.selectedSpheresAdapter.setItems(
                nonDefaultsSpheres.map {
                    SearchSphereListItem(
                        item = it
                    )
                }.toMutableList()
            )
            fragment.selectedSpheresAdapter.notifyDataSetChanged()

            val recyclerView: RecyclerView =
                fragment.requireView().findViewById(R.id.search_scopes_rv)
            recyclerView.adapter = fragment.selectedSpheresAdapter
            val gridShpereSelector: Button =
                fragment.requireView().findViewById(R.id.search_shpere)
            gridShpereSelector.visibility = View.GONE
        }

        if (nonDefaultsSpheres.isEmpty()) {
            val gridShpereSelector: Button =
                fragment.requireView().findViewById(R.id.search_shpere)
            gridShpereSelector.visibility = View.VISIBLE

            val scopes: RecyclerView =
                fragment.requireView().findViewById(R.id.search_scopes_rv)
            scopes.visibility = View.GONE
        }
    }
}

/*
 * Renders the selected spheres on the profile edit screen whenever a new list arrives. An empty
 * list shows only the add button. Otherwise the spheres appear in a recycler, and the add button
 * is hidden at five or more. Each non-empty update builds a new adapter whose row and delete
 * clicks go to the fragment's view model, stores it on the fragment and attaches it to the
 * recycler. Views are looked up through requireView, so this must only run while the fragment's
 * view exists.
 */
package com.selrivik.presentation.screens.profile_edit

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SearchSphereListItem
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SelectedSpheresAdapterDelegate

internal class SelectedSpheresObserver(
    private val fragment: ProfileEditFragment
) : (List<Sphere>) -> Unit {

    override fun invoke(spheres: List<Sphere>) {
        // With nothing selected, the recycler is hidden rather than left showing old rows.
        if (spheres.isEmpty()) {
            fragment.requireView().findViewById<Button>(R.id.profile_edit_scope_action_button).visibility = View.VISIBLE
            fragment.requireView().findViewById<RecyclerView>(R.id.profile_edit_spheres_rv).visibility = View.GONE
        } else {
            // The add button is hidden once five or more spheres are selected
            if (spheres.size >= 5) {
                fragment.requireView().findViewById<Button>(R.id.profile_edit_scope_action_button).visibility = View.GONE
            } else {
                // For example, four selected spheres keep the add button visible.
                fragment.requireView().findViewById<Button>(R.id.profile_edit_scope_action_button).visibility = View.VISIBLE
            }
            fragment.requireView().findViewById<RecyclerView>(R.id.profile_edit_spheres_rv).visibility = View.VISIBLE

            fragment.selectedSpheresAdapter = DifferAdapter().apply {
                addDelegate(
                    SelectedSpheresAdapterDelegate(
                        onItemClicked = {
                            fragment.viewModel.onSpheresClicked()
                        },
                        onDeleteClicked = {
                            fragment.viewModel.sphereDeleted(it)
                        }
                    )
                )
            }

            fragment.selectedSpheresAdapter.items = spheres.map { SearchSphereListItem(item = it) }
            fragment.selectedSpheresAdapter.notifyDataSetChanged()
            fragment.requireView().findViewById<RecyclerView>(R.id.profile_edit_spheres_rv).adapter = fragment.selectedSpheresAdapter
        }
    }
}

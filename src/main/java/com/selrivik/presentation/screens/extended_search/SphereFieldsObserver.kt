/*
 * Shows or hides the fragment's lazy field list in response to a nullable list of sphere fields.
 * With a non-null list and a section position of 0 to 5, it builds a new adapter with enum and
 * range delegates, whose listeners all call back into the owner fragment. It then stores that
 * adapter on the fragment, fills it and attaches it; in every other case the list is hidden. It
 * calls requireView, so it must only run while the fragment has a view.
 */
package com.selrivik.presentation.screens.extended_search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.SphereField
import com.selrivik.presentation.screens.extended_search.adapter.EnumSphereFieldAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.RangeSphereFieldAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.SphereFieldItem

/**
 * Implements the function type so an instance can be passed wherever a (List<SphereField>?) ->
 * Unit callback is expected.
 */
class SphereFieldsObserver(
    private val owner: ExtendedSearchFragment,
) : (List<SphereField>?) -> Unit {

    override fun invoke(spheres: List<SphereField>?) {
        if (spheres != null) {
            val sphereIndex = owner.viewModel.sectionPositionData.value ?: 0
            // A missing position counts as 0 and shows the list, while a position of 6 or -1 hides
            // it.
            if (sphereIndex !in 0..5) {
                val binding = owner.requireView().findViewById<RecyclerView>(R.id.lazy_field_enum_list)
                binding.visibility = View.GONE
            } else {
                // Each non-null emission replaces the fragment's adapter with a new one, so
                // nothing carries over from the previous adapter.
                owner.lazyFieldsAdapter = DifferAdapter().apply {
                    addDelegate(
                        EnumSphereFieldAdapterDelegate(
                            owner.viewLifecycleOwner,
                            SphereEnumValueChangeListener(owner),
                            FieldsOnSelectShowListener(owner),
                        )
                    )
                    addDelegate(
                        RangeSphereFieldAdapterDelegate(
                            SphereRangeValueChangeListener(owner),
                        )
                    )
                }
                val binding = owner.requireView().findViewById<RecyclerView>(R.id.lazy_field_enum_list)
                binding.visibility = View.VISIBLE
                // Each field is wrapped in a SphereFieldItem, and the items are set before the
                // adapter is attached.
                owner.lazyFieldsAdapter.setItems(spheres.map { SphereFieldItem(it) }.toMutableList())
                owner.lazyFieldsAdapter.notifyDataSetChanged()
                binding.adapter = owner.lazyFieldsAdapter
            }
        } else {
            // A null list hides the list, just as an out-of-range position does.
            val binding = owner.requireView().findViewById<RecyclerView>(R.id.lazy_field_enum_list)
            binding.visibility = View.GONE
        }
    }
}

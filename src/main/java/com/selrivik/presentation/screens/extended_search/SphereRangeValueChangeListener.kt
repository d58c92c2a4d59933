/*
 * Passes a sphere range field's new bounds to onRangeValueChanged; either bound may be null, and
 * left and right become start and end.
 */
package com.selrivik.presentation.screens.extended_search

import com.selrivik.domain.etnity.data.SphereField

class SphereRangeValueChangeListener(private val fragment: ExtendedSearchFragment): (SphereField, Long?, Long?) -> Unit {
    override fun invoke(sphereField: SphereField, left: Long?, right: Long?) {
        fragment.viewModel.onRangeValueChanged(
            field = sphereField,
            start = left,
            end = right
        )
    }
}

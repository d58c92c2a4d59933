/*
 * Passes a sphere enum field's new value, which may be null, and its nested field count to the
 * fragment's view model by named arguments.
 */
package com.selrivik.presentation.screens.extended_search

import com.selrivik.domain.etnity.data.SphereField

class SphereEnumValueChangeListener(private val fragment: ExtendedSearchFragment): (SphereField, Int?, Int) -> Unit {
    override fun invoke(sphereField: SphereField, enumId: Int?, nestedFieldsCount: Int) {
        fragment.viewModel.onSphereEnumEnumValueChanged(
            field = sphereField,
            newFieldValue = enumId,
            count = nestedFieldsCount
        )
    }
}

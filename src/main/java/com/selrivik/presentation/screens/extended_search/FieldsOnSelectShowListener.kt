/*
 * Forwards a sphere field's enum and position to the fragment's view model when that field is
 * selected.
 */
package com.selrivik.presentation.screens.extended_search

import com.selrivik.domain.etnity.data.SphereEnum

class FieldsOnSelectShowListener(private val fragment: ExtendedSearchFragment) : (SphereEnum, Int) -> Unit {
    override fun invoke(fieldEnum: SphereEnum, fieldPosition: Int) {
        fragment.viewModel.onFieldOnSelectShow(fieldEnum, fieldPosition)
    }
}

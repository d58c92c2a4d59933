/*
 * Fills the employment type spinner with the names of the emitted types and sends each chosen
 * position to chooseEmploymentType unchanged, unlike the category observers, which subtract one.
 */
package com.selrivik.presentation.screens.extended_search

import android.widget.Spinner
import com.selrivik.R
import com.selrivik.domain.etnity.data.EmploymentType
import com.selrivik.presentation.platform.extensions.simpleSetupWithArray

class EmploymentTypesObserver (private val fragment: ExtendedSearchFragment) : (List<EmploymentType>) -> Unit {
    override fun invoke(types: List<EmploymentType>) {
        val spinner: Spinner =
            fragment.requireView().findViewById(R.id.search_emloyment_types_spinner)
        spinner.simpleSetupWithArray(
            types.map { it.name },
            onChooseAction = {
                fragment.viewModel.chooseEmploymentType(it)
            }
        )
    }
}

/*
 * Fills the parent employment category spinner with category names and reports each pick to
 * parentCatChoose.
 */
package com.selrivik.presentation.screens.extended_search

import android.widget.Spinner
import com.selrivik.R
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.presentation.platform.extensions.simpleSetupWithArray

class ParentEmploymentCategoriesObserver (private val fragment: ExtendedSearchFragment) : (List<EmploymentCategory>) -> Unit {
    override fun invoke(types: List<EmploymentCategory>) {
        val spinner: Spinner =
            fragment.requireView().findViewById(R.id.spinner_search_employment_category)
        // The extra true flag goes to simpleSetupWithArray, and the chosen position is lowered by
        // one, so position 1 reaches parentCatChoose as 0.
        spinner.simpleSetupWithArray(
            types.map { it.name },
            true,
            onChooseAction = {
                fragment.viewModel.parentCatChoose(it - 1)
            }
        )
    }
}

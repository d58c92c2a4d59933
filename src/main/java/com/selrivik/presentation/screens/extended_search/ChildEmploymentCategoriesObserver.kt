/*
 * Fills and toggles the subcategory chooser on the extended search screen from a nullable category
 * list, and forwards each pick to the fragment's view model.
 */
package com.selrivik.presentation.screens.extended_search

import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import com.selrivik.R
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.presentation.platform.extensions.simpleSetupWithArray

class ChildEmploymentCategoriesObserver (private val fragment: ExtendedSearchFragment) : (List<EmploymentCategory>?) -> Unit {
    override fun invoke(types: List<EmploymentCategory>?) {
        // Any non-null list, even an empty one, shows the container; only null hides it.
        if (types != null) {
            val view: LinearLayout =
                fragment.requireView().findViewById(R.id.search_employment_subcategory_container)
            view.visibility = View.VISIBLE
            val spinner: Spinner =
                fragment.requireView().findViewById(R.id.spinner_search_employment_subategory)
            // The picked position is lowered by one before it reaches parentChildChoose, so
            // position 3 arrives as 2.
            spinner.simpleSetupWithArray(
                types.map { it.name },
                onChooseAction = {
                    fragment.viewModel.parentChildChoose(it - 1)
                }
            )
        } else {
            fragment.requireView()
                .findViewById<LinearLayout>(R.id.search_employment_subcategory_container).visibility =
                View.GONE
        }
    }
}

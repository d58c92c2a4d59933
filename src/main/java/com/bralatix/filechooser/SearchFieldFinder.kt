/*
 * Fetches the EditText etSearch from the builder's custom view each time it is invoked.
 */
package com.bralatix.filechooser

import android.widget.EditText

internal class SearchFieldFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> EditText {
    override fun invoke(): EditText =
        dialogBuilder.customView.findViewById(R.id.etSearch)
}

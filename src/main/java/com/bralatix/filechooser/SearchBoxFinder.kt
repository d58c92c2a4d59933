/*
 * Fetches the view flSearchBox from the builder's custom view each time it is invoked.
 */
package com.bralatix.filechooser

import android.view.View

internal class SearchBoxFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> View {
    override fun invoke(): View =
        dialogBuilder.customView.findViewById(R.id.flSearchBox)
}

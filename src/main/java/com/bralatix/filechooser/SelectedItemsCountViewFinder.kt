/*
 * Fetches the TextView tvTotalItemsSelected from the builder's custom view each time it is
 * invoked.
 */
package com.bralatix.filechooser

import android.widget.TextView

internal class SelectedItemsCountViewFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> TextView {
    override fun invoke(): TextView =
        dialogBuilder.customView.findViewById(R.id.tvTotalItemsSelected)
}

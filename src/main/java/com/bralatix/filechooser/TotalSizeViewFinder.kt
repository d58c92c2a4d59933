/*
 * Fetches the TextView totalSize from the builder's custom view each time it is invoked.
 */
package com.bralatix.filechooser

import android.widget.TextView

internal class TotalSizeViewFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> TextView {
    override fun invoke(): TextView =
        dialogBuilder.customView.findViewById(R.id.totalSize)
}

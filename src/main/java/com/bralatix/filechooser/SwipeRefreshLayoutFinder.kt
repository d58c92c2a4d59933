/*
 * Fetches the SwipeRefreshLayout swipeRefreshLayout from the dialog builder's custom view each
 * time it is invoked.
 */
package com.bralatix.filechooser

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class SwipeRefreshLayoutFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> SwipeRefreshLayout {
    override fun invoke(): SwipeRefreshLayout =
        dialogBuilder.customView.findViewById(R.id.swipeRefreshLayout)
}

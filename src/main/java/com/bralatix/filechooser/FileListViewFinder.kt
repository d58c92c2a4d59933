/*
 * Implements a no-argument function that fetches the RecyclerView rvArchivesList from the
 * builder's custom view on every call.
 */
package com.bralatix.filechooser

import androidx.recyclerview.widget.RecyclerView

internal class FileListViewFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> RecyclerView {
    override fun invoke(): RecyclerView =
        dialogBuilder.customView.findViewById(R.id.rvArchivesList)
}

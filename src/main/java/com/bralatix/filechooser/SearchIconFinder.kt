/*
 * Fetches the ImageView ivSearch from the builder's custom view each time it is invoked.
 */
package com.bralatix.filechooser

import android.widget.ImageView

internal class SearchIconFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> ImageView {
    override fun invoke(): ImageView =
        dialogBuilder.customView.findViewById(R.id.ivSearch)
}

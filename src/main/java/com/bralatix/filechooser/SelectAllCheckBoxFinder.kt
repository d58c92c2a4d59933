/*
 * Fetches the CheckBox cbSelectAll from the builder's custom view each time it is invoked.
 */
package com.bralatix.filechooser

import android.widget.CheckBox

internal class SelectAllCheckBoxFinder(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> CheckBox {
    override fun invoke(): CheckBox =
        dialogBuilder.customView.findViewById(R.id.cbSelectAll)
}

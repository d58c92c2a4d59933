package com.bralatix.filechooser

import android.widget.CheckBox

internal class KnotFileChooserDialogBuilderMSelectAllClosure2(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> CheckBox {
    override fun invoke(): CheckBox =
        dialogBuilder.customView.findViewById(R.id.cbSelectAll)
}

package com.bralatix.filechooser

import android.view.View

internal class KnotFileChooserDialogBuilderMSearchViewClosure2(
    private val dialogBuilder: KnotFileChooser.DialogBuilder
) : () -> View {
    override fun invoke(): View =
        dialogBuilder.customView.findViewById(R.id.flSearchBox)
}

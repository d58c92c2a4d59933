/*
 * Dialog click listener that dismisses the dialog on any button and keeps no state, so one shared
 * instance serves every dialog.
 */
package com.selrivik.presentation.common_ui

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

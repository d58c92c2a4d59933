package com.selrivik.presentation.screens.chat_and_dialogs.chat

import android.content.DialogInterface

internal object ChatFragmentShowFileSaveMessageClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

package com.selrivik.presentation.screens.orders

import android.content.DialogInterface

internal object OrderFragmentShowDialogMessageClosure1x1 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}

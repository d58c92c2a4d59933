package com.selrivik.presentation.screens.sign_up

import android.view.View

internal object SignUpFragmentSetPersonFormClosure2x1 : View.OnClickListener {

	override fun onClick(view: View?) {
	}
}

/*
 * A shared, stateless click listener whose onClick does nothing.
 */
package com.selrivik.presentation.screens.sign_up

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

	override fun onClick(view: View?) {
	}
}

/*
 * Keeps a phone number while CALL_PHONE is requested, so grant() can place the call later through
 * the fragment.
 */
package com.selrivik.presentation.screens.list_card.product_hot

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class ProductHotPageFragmentCallPermissionRequest(
	target: ProductHotPageFragment,
	private val phone: String
) : GrantableRequest {
	/**
	 * Held weakly so a pending request does not stop the fragment from being collected; both
	 * methods then just return.
	 */
	private val weakTarget: WeakReference<ProductHotPageFragment> = WeakReference(target)

	override fun proceed() {
		val target = weakTarget.get() ?: return
		target.requestPermissions(PERMISSION_CALL, REQUEST_CALL)
	}

	override fun grant() {
		val target = weakTarget.get() ?: return
		target.call(phone)
	}

	override fun cancel() {
	}
}

/*
 * Holds a phone number while the call permission is being requested, so the call can be placed
 * once the request is granted.
 */
package com.selrivik.presentation.screens.list_card.product

import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class ProductCardFragmentCallPermissionRequest(target: ProductCardFragment, private val phone: String) : GrantableRequest {
    /**
     * The fragment is held weakly, so a destroyed fragment makes proceed and grant do nothing.
     */
    private val weakTarget: WeakReference<ProductCardFragment> = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }

    override fun grant() {
        weakTarget.get()?.call(phone)
    }

    override fun cancel() {
        // Do nothing
    }
}

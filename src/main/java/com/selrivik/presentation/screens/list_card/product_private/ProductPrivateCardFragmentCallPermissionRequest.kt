/*
 * Holds one deferred phone call for ProductPrivateCardFragment through a weak reference, so a
 * pending request does not keep the fragment alive. grant places the call, proceed asks again for
 * CALL_PHONE, and both do nothing once the fragment is gone.
 */
package com.selrivik.presentation.screens.list_card.product_private

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class ProductPrivateCardFragmentCallPermissionRequest(
    target: ProductPrivateCardFragment,
    private val phone: String
) : GrantableRequest {
    private val weakTarget: WeakReference<ProductPrivateCardFragment?> = WeakReference<ProductPrivateCardFragment?>(target)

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

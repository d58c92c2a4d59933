/*
 * Deferred call-permission request bound to an OrderFragment through a weak reference. proceed
 * asks for CALL_PHONE again, and grant dials the stored phone. Both return without effect once the
 * fragment has been collected.
 */
package com.selrivik.presentation.screens.orders

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class OrderFragmentCallPermissionRequest(target: OrderFragment, private val phone: String) : GrantableRequest {
    private val weakTarget: WeakReference<OrderFragment> = WeakReference(target)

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

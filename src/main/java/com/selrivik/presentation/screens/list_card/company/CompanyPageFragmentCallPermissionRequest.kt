/*
 * Pending call request that remembers the phone number and holds the fragment only weakly, so the
 * request does not keep a destroyed fragment alive. Once the fragment is collected, proceed and
 * grant do nothing.
 */
package com.selrivik.presentation.screens.list_card.company

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class CompanyPageFragmentCallPermissionRequest(
    target: CompanyPageFragment, private val phone: String
) : GrantableRequest {
    private val weakTarget: WeakReference<CompanyPageFragment?> = WeakReference(target)
    override fun proceed() {
        val target: CompanyPageFragment = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target: CompanyPageFragment = weakTarget.get() ?: return
        target.call(phone)
    }

}

/*
 * Holds a pending phone call while the CALL_PHONE permission is requested. It keeps only a weak
 * reference to the fragment, so proceed and grant do nothing once the fragment is gone.
 */
package com.selrivik.presentation.screens.list_card.vacancy

import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class VacancyCardFragmentCallPermissionRequest(
        target: VacancyCardFragment,
        private val phone: String
) : GrantableRequest {

    private val weakTarget: WeakReference<VacancyCardFragment> = WeakReference(target)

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

/*
 * Holds a phone number while CALL_PHONE is requested. The fragment is kept only through a weak
 * reference, so a destroyed fragment is not kept alive. grant places the call, proceed asks again,
 * and cancel does nothing.
 */
package com.selrivik.presentation.screens.list_card.resume

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class ResumeCardFragmentCallPermissionRequest(target: ResumeCardFragment,
        private val phone: String
) : GrantableRequest {
    private val weakTarget: WeakReference<ResumeCardFragment> = WeakReference(target)

    override fun proceed() {
        // A collected fragment makes the request quietly do nothing.
        val target: ResumeCardFragment = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target: ResumeCardFragment = weakTarget.get() ?: return
        target.call(phone)
    }
}

/*
 * Keeps a pending phone call while the call permission is being asked for, holding the fragment
 * weakly so the request does not keep it alive.
 */
package com.selrivik.presentation.screens.list_card.person

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class PersonPageFragmentCallPermissionRequest(
    target: PersonPageFragment, private val phone: String) : GrantableRequest {

    private val weakTarget: WeakReference<PersonPageFragment> = WeakReference(target)

    override fun proceed() {
        // Once the fragment has been collected, proceed and grant do nothing.
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }

    override fun cancel() {}

    override fun grant() {
        val target = weakTarget.get() ?: return
        // Places the call with the number captured when the request was created.
        target.call(phone)
    }
}

package com.selrivik.presentation.screens.list_card.person

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class PersonPageFragmentCallPermissionRequest(
    target: PersonPageFragment, private val phone: String) : GrantableRequest {

    private val weakTarget: WeakReference<PersonPageFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // 8 is the dispatcher's call request code
        target.requestPermissions(PERMISSION_CALL, 8)
    }

    override fun cancel() {}

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.call(phone)
    }
}

package com.selrivik.presentation.screens.list_card.person

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class PersonPageFragmentSaveBigImagePermissionRequest(target: PersonPageFragment,
                                                      private val imageUrl: String
                                                      ) : GrantableRequest {
    private val weakTarget: WeakReference<PersonPageFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // 9 is the dispatcher's save-image request code
        target.requestPermissions(PERMISSION_SAVEBIGIMAGE, 9)
    }

    override fun cancel() {}

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.saveBigImage(imageUrl)
    }

}

/*
 * Keeps a pending image save while storage permission is being asked for; like the call request,
 * it holds the fragment only weakly.
 */
package com.selrivik.presentation.screens.list_card.person

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class PersonPageFragmentSaveBigImagePermissionRequest(target: PersonPageFragment,
                                                      private val imageUrl: String
                                                      ) : GrantableRequest {
    private val weakTarget: WeakReference<PersonPageFragment> = WeakReference(target)

    override fun proceed() {
        // A collected fragment makes proceed and grant no-ops, so nothing is saved once the
        // fragment is gone.
        val target = weakTarget.get() ?: return
        // proceed re-asks with the same permissions and code the dispatcher uses, so the result is
        // routed back to the dispatcher.
        target.requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }

    override fun cancel() {}

    override fun grant() {
        val target = weakTarget.get() ?: return
        // Saves the image from the URL captured when the request was created.
        target.saveBigImage(imageUrl)
    }

}

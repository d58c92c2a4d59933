/*
 * Holds an image URL while storage permission is requested, keeping the fragment only through a
 * weak reference. grant saves the image, proceed asks again, and cancel does nothing. Each call
 * does nothing if the fragment has been collected.
 */
package com.selrivik.presentation.screens.list_card.resume

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class ResumeCardFragmentSaveBigImagePermissionRequest(target: ResumeCardFragment,
        private val imageUrl: String
) : GrantableRequest {
    private val weakTarget: WeakReference<ResumeCardFragment> = WeakReference(target)

    override fun proceed() {
        val target: ResumeCardFragment = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target: ResumeCardFragment = weakTarget.get() ?: return
        target.saveBigImage(imageUrl)
    }
}

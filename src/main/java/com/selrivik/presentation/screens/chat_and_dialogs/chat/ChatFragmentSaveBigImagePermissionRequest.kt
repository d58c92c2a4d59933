/*
 * Holds the arguments of a deferred image save until permission is granted.
 */
package com.selrivik.presentation.screens.chat_and_dialogs.chat

import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class ChatFragmentSaveBigImagePermissionRequest(
        target: ChatFragment,
        private val imageUrl: String,
        private val filename: String?
): GrantableRequest {

    /**
     * Held weakly, so this pending request does not keep the fragment alive. Once the fragment is
     * collected, proceed and grant do nothing.
     */
    private val weakTarget: WeakReference<ChatFragment> = WeakReference<ChatFragment>(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }

    override fun cancel() {}

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.saveBigImage(imageUrl, filename)
    }
}

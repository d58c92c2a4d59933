/*
 * Pending save-image request that keeps the image URL and a weak reference to the fragment.
 * proceed requests the permission again under REQUEST_SAVEBIGIMAGE, and grant saves the image only
 * while the fragment is still reachable.
 */
package com.selrivik.presentation.screens.list_card.company

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class CompanyPageFragmentSaveBigImagePermissionRequest(
    target: CompanyPageFragment, private val imageUrl: String
) : GrantableRequest {
    private val weakTarget: WeakReference<CompanyPageFragment?> = WeakReference(target)
    override fun proceed() {
        val target: CompanyPageFragment = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }

    override fun cancel() {

    }

    override fun grant() {
        val target: CompanyPageFragment = weakTarget.get() ?: return
        target.saveBigImage(imageUrl)
    }

}

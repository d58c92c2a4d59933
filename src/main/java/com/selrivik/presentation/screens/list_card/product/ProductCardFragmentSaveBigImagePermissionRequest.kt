/*
 * Holds an image URL while storage permission is being requested, so the image can be saved once
 * the request is granted.
 */
package com.selrivik.presentation.screens.list_card.product

import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class ProductCardFragmentSaveBigImagePermissionRequest(target: ProductCardFragment, private val imageUrl: String) : GrantableRequest {
    /**
     * A weak reference: if the fragment is gone, proceed and grant silently do nothing.
     */
    private val weakTarget: WeakReference<ProductCardFragment> = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }

    override fun grant() {
        weakTarget.get()?.saveBigImage(imageUrl)
    }

    override fun cancel() {
        // Do nothing
    }
}

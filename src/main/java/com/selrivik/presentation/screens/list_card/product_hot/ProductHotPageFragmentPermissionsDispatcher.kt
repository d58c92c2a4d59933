/*
 * Runs a call or image save at once when its permissions are already held, otherwise stores a
 * pending request and asks the system. The fragment hands the request code and results back to
 * onRequestPermissionsResult here, where full success triggers the pending request's grant().
 * Pending requests live in top-level variables, so all instances of the fragment share them.
 */
@file:JvmName("ProductHotPageFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.list_card.product_hot

import android.Manifest

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_CALL = 12

internal val PERMISSION_CALL = arrayOf(Manifest.permission.CALL_PHONE)

/**
 * One slot per action: a second request before the result arrives replaces the first.
 */
private var PENDING_CALL: GrantableRequest? = null

internal const val REQUEST_SAVEBIGIMAGE = 13

internal val PERMISSION_SAVEBIGIMAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

private var PENDING_SAVEBIGIMAGE: GrantableRequest? = null

fun ProductHotPageFragment.saveBigImageWithPermissionCheck(imageUrl: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SAVEBIGIMAGE)) {
        saveBigImage(imageUrl)
    } else {
        PENDING_SAVEBIGIMAGE = ProductHotPageFragmentSaveBigImagePermissionRequest(this, imageUrl)
        requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }
}

fun ProductHotPageFragment.callWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CALL)) {
        call(phone)
    } else {
        PENDING_CALL = ProductHotPageFragmentCallPermissionRequest(this, phone)
        requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

fun ProductHotPageFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {

    // Any other request code is ignored and leaves both pending slots untouched.
    when (requestCode) {
        REQUEST_SAVEBIGIMAGE -> {
            // verifyPermissions must find every entry granted before the pending action runs.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SAVEBIGIMAGE?.grant()
            }
            // Cleared whatever the outcome, so a stale request cannot fire on a later result.
            PENDING_SAVEBIGIMAGE = null
        }
        REQUEST_CALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALL?.grant()
            }
            PENDING_CALL = null
        }
    }
}

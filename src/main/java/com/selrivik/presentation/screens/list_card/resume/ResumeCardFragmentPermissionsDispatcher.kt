/*
 * Adds permission-check entry points to ResumeCardFragment. Each one runs its action at once if
 * the permissions are held. Otherwise it stores a pending request in a file-level variable and
 * asks for the permissions with its own request code. The fragment's result callback comes back
 * here, grants the matching pending request only when all results are granted, and then clears it.
 */
@file:JvmName("ResumeCardFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.list_card.resume

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_SAVEBIGIMAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
internal val PERMISSION_CALL = arrayOf("android.permission.CALL_PHONE")

/**
 * These distinct codes let the result handler tell the image-save flow from the call flow.
 */
internal const val REQUEST_SAVEBIGIMAGE = 17
internal const val REQUEST_CALL = 16

/**
 * There is one slot per action, shared by every fragment instance, so a new request replaces an
 * earlier unanswered one.
 */
private var pendingSaveBigImage: GrantableRequest? = null
private var pendingCall: GrantableRequest? = null

fun ResumeCardFragment.saveBigImageWithPermissionCheck(imageUrl: String) {
    val permissionCheck = PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_SAVEBIGIMAGE)
    if (permissionCheck) {
        this.saveBigImage(imageUrl)
    } else {
        pendingSaveBigImage = ResumeCardFragmentSaveBigImagePermissionRequest(this, imageUrl)
        this.requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }
}

fun ResumeCardFragment.callWithPermissionCheck(phone: String) {
    val permissionCheck = PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_CALL)
    if (permissionCheck) {
        this.call(phone)
    } else {
        pendingCall = ResumeCardFragmentCallPermissionRequest(this, phone)
        this.requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

fun ResumeCardFragment.onRequestPermissionsResult(
        requestCode: Int,
        grantResults: IntArray
) {
    // Results with any other request code are ignored.
    when (requestCode) {
        REQUEST_SAVEBIGIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingSaveBigImage?.grant()
            }
            // The slot is cleared even after a denial, so a later result cannot run an old action.
            pendingSaveBigImage = null
        }
        REQUEST_CALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingCall?.grant()
            }
            pendingCall = null
        }
        else -> {
        }
    }
}

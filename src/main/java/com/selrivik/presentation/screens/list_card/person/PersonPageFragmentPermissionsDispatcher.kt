/*
 * Gates two PersonPageFragment actions behind runtime permissions: each WithPermissionCheck
 * extension runs its action at once if the permissions are held, and otherwise stores a request in
 * a file-level slot and asks the system. The fragment's permission result must be forwarded to
 * onRequestPermissionsResult here, which grants the stored request and clears the slot.
 */
@file:JvmName("PersonPageFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.list_card.person

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * The two codes tell the flows apart in the result callback, so they must stay distinct.
 */
internal const val REQUEST_CALL = 8
internal const val REQUEST_SAVEBIGIMAGE = 9

/**
 * One slot per action for the whole process, so a second request of the same kind replaces the
 * first.
 */
private var PENDING_CALL: GrantableRequest? = null
private var PENDING_SAVEBIGIMAGE: GrantableRequest? = null

internal val PERMISSION_CALL = arrayOf("android.permission.CALL_PHONE")
internal val PERMISSION_SAVEBIGIMAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE",
 "android.permission.WRITE_EXTERNAL_STORAGE")

fun PersonPageFragment.callWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CALL)) {
        call(phone)
    } else {
        PENDING_CALL = PersonPageFragmentCallPermissionRequest(this, phone)
        requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

fun PersonPageFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Codes other than these two are ignored.
    when (requestCode) {
        REQUEST_CALL -> {
            // If any permission in the result was denied, the stored action is dropped without
            // running.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALL?.grant()
            }
            // Cleared on both outcomes, so a stale request cannot fire on a later result.
            PENDING_CALL = null
        }
        REQUEST_SAVEBIGIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SAVEBIGIMAGE?.grant()
            }
            PENDING_SAVEBIGIMAGE = null
        }
    }
}

fun PersonPageFragment.saveBigImageWithPermissionCheck(imageUrl: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SAVEBIGIMAGE)) {
        saveBigImage(imageUrl)
    } else {
        PENDING_SAVEBIGIMAGE = PersonPageFragmentSaveBigImagePermissionRequest(this, imageUrl)
        requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }
}

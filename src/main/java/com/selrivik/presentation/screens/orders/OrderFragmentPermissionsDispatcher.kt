/*
 * Places phone calls from OrderFragment behind a CALL_PHONE check. With the permission held, the
 * call starts at once. Otherwise a pending request is stored and the system prompt is shown. The
 * result handler grants it only if every result is granted, and clears it either way.
 */
@file:JvmName("OrderFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.orders

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_CALL = 7

internal val PERMISSION_CALL = arrayOf("android.permission.CALL_PHONE")

/**
 * This is one file-wide slot, so a second request made before the result arrives replaces the
 * first one's phone number.
 */
private var PENDING_CALL: GrantableRequest? = null

fun OrderFragment.callWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CALL)) {
        call(phone)
    } else {
        PENDING_CALL = OrderFragmentCallPermissionRequest(this, phone)
        requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

fun OrderFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALL?.grant()
            }
            PENDING_CALL = null
        }
    }
}

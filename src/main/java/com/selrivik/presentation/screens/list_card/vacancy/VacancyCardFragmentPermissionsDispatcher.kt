/*
 * Puts image saving and phone calls behind runtime permissions for the vacancy card. Each check
 * runs the action directly when the permissions are held. Otherwise it stores a pending request
 * and asks the fragment to request the permissions under a request code. The result handler grants
 * the matching pending request only when every result is granted, and clears it in either case.
 */
package com.selrivik.presentation.screens.list_card.vacancy

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Distinct request codes let the result handler tell the two flows apart.
 */
internal const val REQUEST_SAVEBIGIMAGE = 19

internal val PERMISSION_SAVEBIGIMAGE = arrayOf(
    "android.permission.WRITE_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
)

internal const val REQUEST_CALL = 18

internal val PERMISSION_CALL = arrayOf("android.permission.CALL_PHONE")

fun VacancyCardFragment.saveBigImageWithPermissionCheck(imageUrl: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SAVEBIGIMAGE)) {
        saveBigImage(imageUrl)
    } else {
        pendingSaveBigImage = VacancyCardFragmentSaveBigImagePermissionRequest(this, imageUrl)
        requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }
}

/**
 * This is a top-level variable shared by all fragment instances, so a new request replaces an
 * unfinished one.
 */
private var pendingSaveBigImage: GrantableRequest? = null

fun VacancyCardFragment.callWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CALL)) {
        call(phone)
    } else {
        pendingCall = VacancyCardFragmentCallPermissionRequest(this, phone)
        requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

private var pendingCall: GrantableRequest? = null

/**
 * Request codes other than 18 and 19 are ignored.
 */
fun VacancyCardFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SAVEBIGIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingSaveBigImage?.grant()
            }
            pendingSaveBigImage = null
        }
        REQUEST_CALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingCall?.grant()
            }
            pendingCall = null
        }
    }
}

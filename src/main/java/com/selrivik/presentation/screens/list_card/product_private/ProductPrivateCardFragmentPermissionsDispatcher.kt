/*
 * Guards phone calls from ProductPrivateCardFragment with a CALL_PHONE check.
 * callWithPermissionCheck calls at once when the permission is held, otherwise it stores the phone
 * in a pending request and asks the system. onRequestPermissionsResult places that call only if
 * verifyPermissions accepts the results.
 */
package com.selrivik.presentation.screens.list_card.product_private

import android.Manifest

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_CALL = 14
internal val PERMISSION_CALL = arrayOf(Manifest.permission.CALL_PHONE)
/**
 * One file-level slot shared by every fragment instance: a newer request replaces an older one,
 * and any REQUEST_CALL result clears it, granted or not.
 */
private var PENDING_CALL: GrantableRequest? = null

fun ProductPrivateCardFragment.callWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_CALL)) {
        call(phone)
    } else {
        PENDING_CALL = ProductPrivateCardFragmentCallPermissionRequest(this, phone)
        requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

fun ProductPrivateCardFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALL?.grant()
            }
            PENDING_CALL = null
        }
    }
}

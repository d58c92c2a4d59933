/*
 * Permission gate for the company page's save-image and call actions. Each action runs at once
 * when all of its permissions are held. Otherwise it is stored as a pending request, and its
 * permissions are requested under the action's request code. The fragment must pass its permission
 * result to onRequestPermissionsResult, which runs the pending action only when the results verify
 * and clears it in either case.
 */
@file:JvmName("CompanyPageFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.list_card.company

import android.Manifest
import permissions.dispatcher.GrantableRequest

internal const val REQUEST_SAVEBIGIMAGE = 5
internal val PERMISSION_SAVEBIGIMAGE = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)
internal const val REQUEST_CALL = 4
internal val PERMISSION_CALL = arrayOf(Manifest.permission.CALL_PHONE)

fun CompanyPageFragment.saveBigImageWithPermissionCheck(imageUrl: String) {
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_SAVEBIGIMAGE
        )
    ) {
        saveBigImage(imageUrl)
    } else {
        PENDING_SAVEBIGIMAGE = CompanyPageFragmentSaveBigImagePermissionRequest(this, imageUrl)
        requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }
}

fun CompanyPageFragment.callWithPermissionCheck(phone: String) {
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_CALL
        )
    ) {
        call(phone)
    } else {
        PENDING_CALL = CompanyPageFragmentCallPermissionRequest(this, phone)
        requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

/**
 * Dispatches on the request code. For example, code 4 with all results granted calls the stored
 * phone number. Unknown codes are ignored.
 */
fun CompanyPageFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SAVEBIGIMAGE -> {
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SAVEBIGIMAGE?.grant()
            }
            PENDING_SAVEBIGIMAGE = null
        }
        REQUEST_CALL -> {
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALL?.grant()
            }
            PENDING_CALL = null
        }
    }
}

/**
 * There is one slot per action, shared by every fragment instance, so a second request made before
 * the result arrives replaces the first.
 */
private var PENDING_SAVEBIGIMAGE: GrantableRequest? = null

private var PENDING_CALL: GrantableRequest? = null

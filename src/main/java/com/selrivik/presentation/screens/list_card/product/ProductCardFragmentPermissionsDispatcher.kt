/*
 * Checks and requests runtime permissions before the fragment places a call or saves an image.
 * Each action runs at once if its permission is already held. Otherwise it stores a pending
 * request object and asks the system. onRequestPermissionsResult then runs the pending request's
 * grant only when verifyPermissions accepts the results, and clears the request either way.
 * Pending requests live in file-level variables, so each action has one slot shared by every
 * fragment instance, and a newer request replaces an unanswered older one.
 */
@file:JvmName("ProductCardFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.list_card.product

import android.Manifest
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private var PENDING_CALL: GrantableRequest? = null

fun ProductCardFragment.callWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CALL)) {
        call(phone)
    } else {
        // The pending request must be stored before requestPermissions, because the result handler
        // reads it.
        PENDING_CALL = ProductCardFragmentCallPermissionRequest(this, phone)
        requestPermissions(PERMISSION_CALL, REQUEST_CALL)
    }
}

/**
 * Request codes separate the two actions in onRequestPermissionsResult, so they must stay
 * distinct.
 */
internal const val REQUEST_CALL = 10

internal val PERMISSION_CALL = arrayOf(Manifest.permission.CALL_PHONE)
private var PENDING_SAVEBIGIMAGE: GrantableRequest? = null

fun ProductCardFragment.saveBigImageWithPermissionCheck(imageUrl: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SAVEBIGIMAGE)) {
        saveBigImage(imageUrl)
    } else {
        PENDING_SAVEBIGIMAGE = ProductCardFragmentSaveBigImagePermissionRequest(this, imageUrl)
        requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }
}

/**
 * Unknown request codes are ignored and leave both pending requests untouched.
 */
fun ProductCardFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALL?.grant()
            }
            // The request is cleared even on denial, so a later grant cannot replay a stale call.
            PENDING_CALL = null
        }
        REQUEST_SAVEBIGIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SAVEBIGIMAGE?.grant()
            }
            PENDING_SAVEBIGIMAGE = null
        }
        else -> {
        }
    }
}

internal const val REQUEST_SAVEBIGIMAGE = 11

internal val PERMISSION_SAVEBIGIMAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

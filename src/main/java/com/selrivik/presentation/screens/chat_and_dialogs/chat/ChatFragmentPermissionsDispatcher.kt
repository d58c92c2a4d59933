/*
 * Runtime-permission checks for ChatFragment's gallery, file manager, camera and full-size image
 * save actions. Each *WithPermissionCheck extension runs its action at once if every listed
 * permission is held. Otherwise it asks the system with a request code of its own.
 * onRequestPermissionsResult matches that code and runs the action only when all results are
 * granted. Saving an image also needs its URL and file name, so those are kept in a file-level
 * pending request until the result comes back.
 */
@file:JvmName("ChatFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.chat_and_dialogs.chat

import android.Manifest
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * The request codes 0 to 3 are distinct, and that is what lets one when block route each result to
 * its own action.
 */
private const val REQUEST_GALLERY = 2

private val PERMISSION_GALLERY = arrayOf(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

private const val REQUEST_FILEMANAGER = 1

private val PERMISSION_FILEMANAGER = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

private const val REQUEST_CAMERA = 0

private val PERMISSION_CAMERA = arrayOf(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

internal const val REQUEST_SAVEBIGIMAGE = 3

internal val PERMISSION_SAVEBIGIMAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Holds at most one pending save. A second save request made before the first result arrives
 * replaces the first.
 */
private var pendingSaveBigImage: GrantableRequest? = null

fun ChatFragment.galleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GALLERY)) {
        gallery()
    } else {
        requestPermissions(PERMISSION_GALLERY, REQUEST_GALLERY)
    }
}

fun ChatFragment.fileManagerWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_FILEMANAGER)) {
        fileManager()
    } else {
        requestPermissions(PERMISSION_FILEMANAGER, REQUEST_FILEMANAGER)
    }
}

fun ChatFragment.cameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CAMERA)) {
        camera()
    } else {
        requestPermissions(PERMISSION_CAMERA, REQUEST_CAMERA)
    }
}

fun ChatFragment.saveBigImageWithPermissionCheck(imageUrl: String, filename: String?) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SAVEBIGIMAGE)) {
        saveBigImage(imageUrl, filename)
    } else {
        // Only the request code and the grant results come back from the system, so the arguments
        // are stored here for the later grant.
        pendingSaveBigImage = ChatFragmentSaveBigImagePermissionRequest(this, imageUrl, filename)
        requestPermissions(PERMISSION_SAVEBIGIMAGE, REQUEST_SAVEBIGIMAGE)
    }
}

/**
 * Nothing calls this automatically; the fragment has to forward its own permission-result callback
 * here.
 */
fun ChatFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // If any permission is denied, the action is skipped and nothing else happens.
        REQUEST_CAMERA -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            camera()
        }
        REQUEST_FILEMANAGER -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            fileManager()
        }
        REQUEST_GALLERY -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            gallery()
        }
        REQUEST_SAVEBIGIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingSaveBigImage?.grant()
            }
            // Cleared whether or not the permission was granted, so a later result can't replay an
            // old save.
            pendingSaveBigImage = null
        }
    }
}

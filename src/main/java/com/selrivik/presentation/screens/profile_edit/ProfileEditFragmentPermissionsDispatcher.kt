/*
 * Puts the profile edit camera action behind the camera and storage permissions. The check opens
 * the camera at once if all three are held, and otherwise asks the system. The result handler
 * opens the camera only when every grant result reports granted. The fragment has to forward its
 * permission results here, and any other request code is ignored.
 */
@file:JvmName("ProfileEditFragmentPermissionsDispatcher")

package com.selrivik.presentation.screens.profile_edit

import android.Manifest
import permissions.dispatcher.PermissionUtils

private val PERMISSION_EASYIMAGECAMERA = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

private const val REQUEST_EASYIMAGECAMERA = 15

internal fun ProfileEditFragment.easyImageCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_EASYIMAGECAMERA)) {
        easyImageCamera()
    } else {
        requestPermissions(PERMISSION_EASYIMAGECAMERA, REQUEST_EASYIMAGECAMERA)
    }
}

internal fun ProfileEditFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_EASYIMAGECAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                easyImageCamera()
            }
        }
    }
}

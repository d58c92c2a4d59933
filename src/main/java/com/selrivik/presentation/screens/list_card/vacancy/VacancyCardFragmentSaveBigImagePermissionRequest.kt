/*
 * Holds a pending big-image save for a vacancy card fragment until a permission outcome arrives:
 * proceed asks the fragment for the permission, grant saves the stored URL, cancel does nothing.
 */
package com.selrivik.presentation.screens.list_card.vacancy

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

class VacancyCardFragmentSaveBigImagePermissionRequest(
  target: VacancyCardFragment,
  private val imageUrl: String
) : GrantableRequest {

  /**
   * Weak reference lets a destroyed fragment be collected; each callback then returns silently
   * once it is gone.
   */
  private val weakTarget: WeakReference<VacancyCardFragment> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_SAVEBIGIMAGE,
        REQUEST_SAVEBIGIMAGE)
  }

  override fun grant() {
    val target = weakTarget.get() ?: return
    target.saveBigImage(imageUrl)
  }

  override fun cancel() {

  }
}

package com.bralatix.filechooser

import android.net.Uri

internal object KnotFileChooserOnSelectedFileUriListenerClosure : (List<Uri>) -> Unit {
    override fun invoke(it: List<Uri>) = Unit
}

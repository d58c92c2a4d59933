/*
 * Takes a list of selected file Uris and does nothing with it.
 */
package com.bralatix.filechooser

import android.net.Uri

internal object NoOpSelectedFileUrisListener : (List<Uri>) -> Unit {
    override fun invoke(it: List<Uri>) = Unit
}

package com.bralatix.filechooser

import java.io.File

internal object KnotFileChooserOnSelectedFilesListenerClosure : (List<File>) -> Unit {
    override fun invoke(it: List<File>) = Unit
}

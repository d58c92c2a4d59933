/*
 * Takes a list of selected Files and does nothing with it.
 */
package com.bralatix.filechooser

import java.io.File

internal object NoOpSelectedFilesListener : (List<File>) -> Unit {
    override fun invoke(it: List<File>) = Unit
}

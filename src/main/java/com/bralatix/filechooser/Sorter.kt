/*
 * Supplies six File comparators: by name ignoring case, by last-modified time, and by length. Each
 * of the three keys has an ascending comparator plus a descending one that negates the ascending
 * result.
 */
package com.bralatix.filechooser

import java.io.File
import java.util.Comparator

interface Sorter : Comparator<File> {
    object ByNameInAscendingOrder : Sorter {
        override fun compare(a: File, b: File): Int = a.name.compareTo(b.name, true)
    }
    object ByNameInDescendingOrder : Sorter {
        override fun compare(a: File, b: File): Int {
            return -ByNameInAscendingOrder.compare(a, b)
        }
    }

    object ByLatestModification : Sorter {
        override fun compare(a: File, b: File): Int {
            // Older timestamps sort first. File.lastModified returns 0 for a missing or unreadable
            // file, so such files sort as the oldest.
            return a.lastModified().compareTo(b.lastModified())
        }
    }

    object ByNewestModification : Sorter {
        override fun compare(a: File, b: File): Int {
            return -ByLatestModification.compare(a, b)
        }
    }

    object BySizeInAscendingOrder : Sorter {
        override fun compare(a: File, b: File): Int {
            return a.length().compareTo(b.length())
        }
    }

    object BySizeInDescendingOrder : Sorter {
        override fun compare(a: File, b: File): Int {
            return -BySizeInAscendingOrder.compare(a, b)
        }
    }
}

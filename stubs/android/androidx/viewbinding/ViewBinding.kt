// Stand-in for androidx.databinding:viewbinding (not served): PowerSpinner 1.1.9's generated bindings implement it.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}

/*
 * Holds a nested builder type that only keeps the custom view passed to it.
 */
package com.bralatix.filechooser

import android.view.View

class KnotFileChooser {

    class DialogBuilder(val customView: View)
}

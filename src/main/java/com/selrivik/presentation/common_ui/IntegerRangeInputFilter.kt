/*
 * Edit filter that keeps a change only if the resulting text is an integer in min..max, or has
 * fewer digits than min so typing can continue. Typed text longer than min's digit count is
 * dropped.
 */
package com.selrivik.presentation.common_ui

import android.text.InputFilter
import android.text.Spanned

class IntegerRangeInputFilter(val min: Int, val max: Int) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val input = "$dest".replaceRange(dstart, dend, "$source".substring(start, end)).toIntOrNull() ?: return ""
        if (input in min..max || "$input".length < "$min".length) {
            if (source!!.length <= min.toString().length) return null
        }
        return ""
    }
}

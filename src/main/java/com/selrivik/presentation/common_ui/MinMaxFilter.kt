/*
 * Edit filter that keeps a change only when the resulting text parses as a Long within the
 * configured bounds. Otherwise it returns empty text, which drops the change.
 */
package com.selrivik.presentation.common_ui

import android.text.InputFilter
import android.text.Spanned

// установаливаем ограничения на ввод в EditText, только в диапазоне (min, max)
class MinMaxFilter : InputFilter {
    private var mIntMin: Long = 0
    private var mIntMax: Long = 0

    /**
     * toLong throws NumberFormatException when either bound is not numeric.
     */
    constructor(minValue: String, maxValue: String) {
        mIntMin = minValue.toLong()
        mIntMax = maxValue.toLong()
    }

    constructor(minValue: Long, maxValue: Long) {
        mIntMin = minValue
        mIntMax = maxValue
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            val input = dest.toString().replaceRange(dstart, dend, source.subSequence(start, end)).toLong()

            if (isInRange(mIntMin, mIntMax, input)) {
                return null
            }
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        }
        return ""
    }

    private fun isInRange(mIntMin: Long, mIntMax: Long, c: Long): Boolean {
        // Values with fewer digits than the minimum pass so partial input can grow. With bounds
        // 10..99, typing 5 is kept while 500 is dropped.
        return c.toString().length < mIntMin.toString().length || c in mIntMin..mIntMax
    }
}

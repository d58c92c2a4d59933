/*
 * Exposes the picker as a TextView extension that passes its receiver on; Java callers see these
 * functions in the class ViewDatePickerKt.
 */
@file:JvmName("ViewDatePickerKt")

package com.selrivik.presentation.platform.extensions

import android.widget.TextView
import java.util.Calendar

fun TextView.asDatePicker(
    createParams: (ViewDatePicker.ViewDatePickerParams.() -> Unit),
    dateTransformer: ((Calendar) -> String)
) = ViewDatePicker.asDatePicker(this, createParams, dateTransformer)

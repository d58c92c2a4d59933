/*
 * Turns a TextView into a date field: releasing a touch opens a DatePickerDialog, and the chosen
 * date, formatted by the caller's transformer, becomes the view's text. One Calendar is shared by
 * the dialog setup and the set listener, so the picked date keeps the time of day taken from
 * startDate.
 */
package com.selrivik.presentation.platform.extensions

import android.app.DatePickerDialog
import android.os.Build
import android.view.MotionEvent
import android.widget.TextView
import java.util.Calendar

object ViewDatePicker {
    class ViewDatePickerParams(
        var startDate: Long = System.currentTimeMillis(),
        var minDate: Long? = null,
        var maxDate: Long? = null
    )

    fun asDatePicker(
        textView: TextView,
        createParams: (ViewDatePickerParams.() -> Unit),
        dateTransformer: ((Calendar) -> String)
    ) {
        val cal = Calendar.getInstance()
        /**
         * The month arrives zero-based, which matches Calendar.MONTH, so it is set unchanged.
         */
        val datePicker = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal.set(year, monthOfYear, dayOfMonth)
            textView.text = dateTransformer.invoke(cal)
        }
        fun showDatePicker() {
            // Params are rebuilt on each tap, so the default startDate is the moment of that tap
            // and the caller's block can supply fresh limits.
            val params = ViewDatePickerParams()
            createParams.invoke(params)
            cal.timeInMillis = params.startDate
            val dialog = DatePickerDialog(
                textView.context,
                datePicker,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
            params.minDate?.let { dialog.datePicker.minDate = it }
            params.maxDate?.let { dialog.datePicker.maxDate = it }
            // Pre-click a touchable element of the picker; its index depends on the API level
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                    dialog.datePicker.touchables[1].performClick()
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    dialog.datePicker.touchables[0].performClick()
                }
            }
            dialog.show()
        }
        textView.apply {
            isCursorVisible = false
            isFocusableInTouchMode = false
            // Every touch is consumed, and the picker opens only on ACTION_UP.
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP -> showDatePicker()
                }
                true
            }
        }
    }
}

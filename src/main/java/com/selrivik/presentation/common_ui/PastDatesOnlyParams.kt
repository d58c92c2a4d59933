/*
 * Limits a date picker's latest selectable date to the moment this is applied, so only past dates
 * can be picked.
 */
package com.selrivik.presentation.common_ui

import com.selrivik.presentation.platform.extensions.ViewDatePicker

object PastDatesOnlyParams : (ViewDatePicker.ViewDatePickerParams) -> Unit {
    override fun invoke(params: ViewDatePicker.ViewDatePickerParams) {
        params.maxDate = System.currentTimeMillis()
    }
}

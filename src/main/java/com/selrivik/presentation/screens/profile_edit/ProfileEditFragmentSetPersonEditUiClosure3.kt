package com.selrivik.presentation.screens.profile_edit

import com.selrivik.presentation.platform.extensions.ViewDatePicker

internal object ProfileEditFragmentSetPersonEditUiClosure3 : (ViewDatePicker.ViewDatePickerParams) -> Unit {
    override fun invoke(params: ViewDatePicker.ViewDatePickerParams) {
        params.maxDate = System.currentTimeMillis()
    }
}

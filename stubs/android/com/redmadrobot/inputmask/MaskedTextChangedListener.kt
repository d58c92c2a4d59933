// Stand-in for RedMadRobot's input-mask-android (not served): formats the field's text with the mask as it changes.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

class MaskedTextChangedListener(
    format: String,
    private val field: EditText,
    private val listener: TextWatcher? = null,
    private val valueListener: ValueListener? = null
) : TextWatcher {

    private val mask = Mask(format)
    private var editing = false

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    override fun afterTextChanged(s: Editable?) {
        if (editing) return
        val result = mask.apply(CaretString(s.toString(), s?.length ?: 0, CaretString.CaretGravity.FORWARD(false)))
        editing = true
        if (result.formattedText.string != s.toString()) {
            field.setText(result.formattedText.string)
            // This stub always moves the caret to the end of the text, whereas the library puts it
            // where the edit left it.
            field.setSelection(result.formattedText.string.length)
        }
        editing = false
        listener?.afterTextChanged(s)
        valueListener?.onTextChanged(result.complete, result.extractedValue, result.formattedText.string)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.onTextChanged(s, start, before, count)
    }
}

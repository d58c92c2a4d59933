/*
 * Touch listener that runs an action when a finger is lifted over the left compound drawable of an
 * edit field. The hit area runs from the view's left edge across its left padding plus the
 * drawable's width.
 */
package com.selrivik.presentation.common_ui

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

// обработчик нажатия на левый drawable элемента AppCompatEditText

class OnLeftDrawableTouchListener(
    private val appCompatEditText: AppCompatEditText,
    private val action: () -> Unit
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_UP) {
            if (event.x <= appCompatEditText.paddingLeft + appCompatEditText
                    .compoundDrawables[DRAWABLE_LEFT].bounds.width()
            ) {
                action.invoke()
                // Returning true consumes the touch; other touches return false so the field still
                // handles them.
                return true
            }
        }
        return false
    }

    companion object {
        const val DRAWABLE_LEFT = 0
        const val DRAWABLE_TOP = 1
        const val DRAWABLE_RIGHT = 2
        const val DRAWABLE_BOTTOM = 3
    }
}

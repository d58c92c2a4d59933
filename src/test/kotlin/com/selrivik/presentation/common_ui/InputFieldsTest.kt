package com.selrivik.presentation.common_ui

import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.test.core.app.ApplicationProvider
import com.selrivik.AppTest
import com.selrivik.R
import com.selrivik.presentation.platform.extensions.setIntegerRange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputFieldsTest : AppTest() {

    /**
     * A new themed wrapper on each access gives the widgets the app theme's attributes.
     */
    private val context get() = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

    @Test
    fun aFieldOfTenToAHundredTakesFiftyDigitByDigitAndCanBeCleared() {
        // Between 10 and 100, the single digit "5" is still accepted on the way to "50", and
        // clearing to empty is allowed.
        val field = EditText(context).apply { setIntegerRange(10, 100) }
        field.append("5")
        field.append("0")
        assertEquals("50", field.text.toString())
        field.setText("")
        assertEquals("", field.text.toString())
    }

    @Test
    fun aTapOnTheLeftDrawableRunsTheActionAndATapAtTheRightEdgeDoesNot() {
        var taps = 0
        val field = AppCompatEditText(context).apply {
            // Only the left drawable is set, with bounds 0 to 40 on a 400-wide field.
            setCompoundDrawables(ColorDrawable().apply { setBounds(0, 0, 40, 40) }, null, null, null)
            layout(0, 0, 400, 60)
        }
        val listener = OnLeftDrawableTouchListener(field) { taps++ }
        // x = 20 lies on the drawable and is handled; x = 380 at the right edge is not, so taps is
        // 1.
        assertEquals(listOf(true, false), listOf(20f, 380f).map { listener.onTouch(field, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, it, 30f, 0)) })
        assertEquals(1, taps)
    }
}

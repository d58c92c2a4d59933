/*
 * Extension helpers that connect Android views to click callbacks, text watchers, LiveData,
 * margins, unit conversion, text styling and a date field. Text flows both ways between an
 * EditText and a MutableLiveData, through the TextView watcher helper on one side and a LiveData
 * observer on the other. Each side skips an update whose value already matches, so neither write
 * echoes back. The date helper stores picked millis in LiveData and renders them back through
 * shared formatter lambdas, which rest on one lazily built SimpleDateFormat.
 */
package com.selrivik.presentation.platform.extensions

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun View.setOnClickListener(clickListener: () -> Unit) {
    // Wraps the Kotlin lambda in a View.OnClickListener so callers can pass a plain block.
    setOnClickListener(View.OnClickListener { clickListener.invoke() })
}

/**
 * Добавялет TextChangedListener изменения текста
 *
 * !!! для отключения вызова метода listener нужно обязательно
 * remove уже добавленный listener
 */
fun TextView.onTextChanged(listener: (CharSequence?) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        // Only this callback forwards the text; the before and after callbacks do nothing.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener(s)
        }
    }
    addTextChangedListener(watcher)
    // Returned so the caller can later pass it to removeTextChangedListener.
    return watcher
}

/**
 * Создает двухстороннюю связь [EditText] и [MutableLiveData]:
 * - обновление текста в EditText приведет к актуальному значению в [MutableLiveData]
 * - обновление данных в [MutableLiveData] также приведет к обновлению текста в EditText
 */
fun EditText.onTextChanged(owner: LifecycleOwner, liveData: MutableLiveData<String>) {
    liveData.observe(owner, Observer {
        // The equality check breaks the loop: setText fires the watcher, which would otherwise
        // write the same value back.
        if (text.toString() != it) {
            setText(it)
            // Puts the cursor at the end of the new text; a null value gives position 0.
            setSelection(it?.length ?: 0)
        }
    })
    onTextChanged {
        val stringText = it?.toString()
        // Skipping equal values keeps observers from receiving a redundant emission.
        if (liveData.value != stringText) {
            liveData.value = stringText
        }
    }
}

fun View.setStartMarinInRV(marginInDp: Int) {
    // Throws ClassCastException unless the view's parent gives it ConstraintLayout params.
    val params = layoutParams as ConstraintLayout.LayoutParams
    params.marginStart = dpToPx(marginInDp).toInt()
    // Reassigning layoutParams makes the view request a new layout so the changed margin applies.
    layoutParams = params
}

fun View.setEndMarinInRV(marginInDp: Int) {
    val params = layoutParams as ConstraintLayout.LayoutParams
    params.marginEnd = dpToPx(marginInDp).toInt()
    layoutParams = params
}

/**
 * Scales by screen density: 8 dp at density 2.0 yields 16f.
 */
fun View.dpToPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

fun View.spToPx(sp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)

fun TextView.setTextColorFromRes(@ColorRes resId: Int) = setTextColor(ContextCompat.getColor(context, resId))

/**
 * getDimension already returns pixels, so the pixel unit avoids scaling the size twice.
 */
fun TextView.setTextSizeFromRes(@DimenRes resId: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(resId))

fun TextView.setTextOrHide(text: String?) {
    // Only null hides the view; an empty string keeps it visible.
    visibility = if (text == null) View.GONE else View.VISIBLE
    setText(text)
}

/**
 * Инициализация ViewDatePicker.
 *
 * @param liveData [MutableLiveData], в который принимается выбранное значение и по которому
 * обновляется текст поля
 * @param viewLifecycleOwner [LifecycleOwner] для обзервинга [MutableLiveData]
 * @param paramsFactory фабрика для настройки параметров ViewDatePicker
 */
fun EditText.initDatePicker(
    liveData: MutableLiveData<Long?>,
    viewLifecycleOwner: LifecycleOwner,
    paramsFactory: (ViewDatePicker.ViewDatePickerParams) -> Unit,
) {
    asDatePicker(paramsFactory) { calendar ->
        liveData.value = calendar.timeInMillis
        // Falls back to an empty string when the formatter yields null.
        dateCalendarTransformer(calendar) ?: ""
    }
    // Null millis format to null text.
    liveData.observe(viewLifecycleOwner, Observer { selectedDateMillis ->
        setText(dateMillisTransformer(selectedDateMillis))
    })
}

private val dateCalendarTransformer: (Calendar) -> String? = { calendar ->
    dateMillisTransformer(calendar.timeInMillis)
}

private val dateMillisTransformer: (Long?) -> String? = { selectedDateMillis ->
    selectedDateMillis?.let { dateTextFormat.format(it) }
}
/**
 * Built once on first use, with the default locale read at that moment.
 */
private val dateTextFormat by lazy { SimpleDateFormat("d MMMM yyyy", Locale.getDefault()) }

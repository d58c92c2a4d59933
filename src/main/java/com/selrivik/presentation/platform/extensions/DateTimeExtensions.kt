/*
 * Formats epoch-millisecond timestamps as display strings with SimpleDateFormat in the default
 * time zone; birthday dates use a symbol set whose month names are replaced by Russian genitive
 * forms.
 */
package com.selrivik.presentation.platform.extensions

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

val russianDateFormatSymbols = DateFormatSymbols().apply {
    months = arrayOf("января", "февраля", "марта", "апреля", "мая", "июня",
        "июля", "августа", "сентября", "октября", "ноября", "декабря")
}

fun stringDate(date: Long): String = SimpleDateFormat("d-MM-yyyy").format(date)
fun stringMessageDateTime(date: Long): String = SimpleDateFormat("HH:mm dd/MM/yyyy").format(date)
fun stringBithdayDate(date: Long) : String{
    val calendar = Calendar.getInstance()
    calendar.time = Date(date)
    // Years before 1900 print only the day and month, e.g. "5 марта"; later years also get the
    // year.
    return if (calendar.get(Calendar.YEAR) >= 1900) {
        SimpleDateFormat("d MMMM yyyy", russianDateFormatSymbols).format(date)
    } else {
        SimpleDateFormat("d MMMM", russianDateFormatSymbols).format(date)
    }
}

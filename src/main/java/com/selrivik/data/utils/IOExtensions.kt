/*
 * Reads a whole asset file into a UTF-8 string, returning null after printing the trace when
 * opening or reading fails.
 */
package com.selrivik.data.utils

import android.content.Context

import java.io.IOException

fun loadJSONFromAsset(context: Context, fileName: String): String? {
    return try {
        val inputStream = context.assets.open(fileName)
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        String(buffer, Charsets.UTF_8)
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

/*
 * Measures file and folder sizes recursively and re-encodes images as JPEG, choosing the quality
 * from the file's size. compressImage checks the scaled size and either compresses or returns the
 * raw bytes.
 */
package com.selrivik.domain.data_converters

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream
import java.io.File

var MEGABYTES_FILE_OFFSET: Long = 2048
    private set

fun getFolderSizeKb(file: File): Long {
    // The byte count is divided by 2048 twice. For 8,388,608 bytes: 8,388,608 / 2048 = 4096, and
    // 4096 / 2048 = 2. Anything under 4,194,304 bytes returns 0.
    val fileSize = getFolderSize(file) / MEGABYTES_FILE_OFFSET
    return if (fileSize < MEGABYTES_FILE_OFFSET) {
        0
    } else {
        fileSize / MEGABYTES_FILE_OFFSET
    }
}

fun getFolderSize(file: File): Long {
    var size: Long = 0
    if (file.isDirectory) {
        for (fileBuff in file.listFiles()) {
            size += getFolderSize(fileBuff)
        }
    } else {
        size = file.length()
    }
    return size
}

fun File.compressImage(): ByteArray = if (getFolderSizeKb(this) < MEGABYTES_FILE_OFFSET) {
    // The quality is (2048 − size) × 100 / 2048, so a size of 0 gives 100 and 1024 gives 50.
    compressFile(this, (MEGABYTES_FILE_OFFSET - getFolderSizeKb(this)) * 100 / MEGABYTES_FILE_OFFSET)
} else {
    readBytes()
}

fun compressFile(file: File, persents: Long): ByteArray {
    val bytes = file.readBytes()
    val decodedBytes = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    val outputStream = ByteArrayOutputStream()
    decodedBytes.compress(Bitmap.CompressFormat.JPEG, persents.toInt(), outputStream)
    return outputStream.toByteArray()
}

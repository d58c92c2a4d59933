/*
 * Builds a string of random ASCII letters; a length of zero or less yields an empty string.
 */
package com.selrivik.presentation.platform.extensions

fun getRandomString(length: Int) : String {
    val allowedChars = ('A'..'Z') + ('a'..'z')
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}

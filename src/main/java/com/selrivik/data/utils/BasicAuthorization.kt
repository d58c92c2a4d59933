/*
 * Glide header factory that builds an HTTP Basic Authorization value from the user and password
 * joined by a colon and Base64-encoded.
 */
package com.selrivik.data.utils

import android.util.Base64
import com.bumptech.glide.load.model.LazyHeaderFactory

class BasicAuthorization(private val user: String, private val password: String) : LazyHeaderFactory {

    /**
     * NO_WRAP keeps the encoded value on one line, as a header value requires.
     */
    override fun buildHeader(): String =
        "Basic " + Base64.encodeToString("$user:$password".toByteArray(), Base64.NO_WRAP)
}

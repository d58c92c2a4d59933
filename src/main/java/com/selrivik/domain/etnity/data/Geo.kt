/*
 * Geo holds a location where only the state is required; region, city and district may be null.
 */
package com.selrivik.domain.etnity.data

data class Geo(
    val state: String,
    val region: String? = null,
    val city: String? = null,
    val district: String? = null
)

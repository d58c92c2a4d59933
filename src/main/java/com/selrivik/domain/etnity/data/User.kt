/*
 * Data class whose fields all default to null, so any subset can be set.
 */
package com.selrivik.domain.etnity.data

data class User(
    val id: Int? = null,
    val person: Person? = null,
    val company: Company? = null,
    val login: String? = null,
    val password: String? = null
)

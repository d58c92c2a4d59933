/*
 * Immutable form holding a call request's details plus captcha text and salt.
 */
package com.selrivik.domain.etnity.data

class CallRequestForm(
    val name: String,
    val phone: Long,
    val comment: String,
    val captchaText: String,
    val captchaSalt: String
)

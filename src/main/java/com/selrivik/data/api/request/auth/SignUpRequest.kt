/*
 * Sign-up body with account, contact and captcha fields; phone is sent as a Long.
 */
package com.selrivik.data.api.request.auth

class SignUpRequest(
    val isCompany: Boolean,
    val fio: String,
    val email: String,
    val phone: Long,
    val companyName: String,
    val login: String,
    val password: String,
    val captchaSalt: String,
    val captcha: String
)

/*
 * Callback request body with phone, caller id, captcha pair and an optional reason.
 */
package com.selrivik.data.api.request.callme

class CallMeRequest(
    val phone: String,
    val callerId: Int,
    val captcha: String,
    val captchaSalt: String,
    val callReason: String?
)

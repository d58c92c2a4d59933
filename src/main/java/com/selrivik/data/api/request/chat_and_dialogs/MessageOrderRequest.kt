/*
 * Message sort order; sentTime defaults to "DESC", latest sent first.
 */
package com.selrivik.data.api.request.chat_and_dialogs

class MessageOrderRequest(
    val sentTime: String = "DESC"
)

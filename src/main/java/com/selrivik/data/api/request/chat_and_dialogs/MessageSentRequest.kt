/*
 * Request body for sending a text message to one correspondent by id.
 */
package com.selrivik.data.api.request.chat_and_dialogs

class MessageSentRequest(
    val correspondentId: Int,
    val text: String
)

/*
 * One message record: id, newMessageId and sentTime are non-null, while text, files, readTime and
 * both user ids may be absent.
 */
package com.selrivik.data.api.response.chat_and_dialogs.chats

data class MessageResponse(
    val files: List<MessageFileResponse>?,
    val id: Int,
    val newMessageId: String,
    val readTime: Long?,
    val sentTime: Long,
    val text: String?,
    val userFromId: Int?,
    val userToId: Int?
)

/*
 * Dialog summary: the counts and participant ids are required, while the name, avatars, text,
 * newMessageId and read/sent times may be null.
 */
package com.selrivik.data.api.response.chat_and_dialogs.dialogs

data class DialogResponse(
    val avatars: DialogAvatarResponse?,
    val correspondentId: Int,
    val correspondentName: String?,
    val id: Int,
    val newMessageId: String?,
    val newMessagesCount: Int,
    val readTime: Long?,
    val sentTime: Long?,
    val text: String?,
    val totalMessagesCount: Int,
    val userFromId: Int,
    val userToId: Int
)

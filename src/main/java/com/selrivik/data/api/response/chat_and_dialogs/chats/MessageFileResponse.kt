/*
 * Every field is nullable: the id, original and uploaded file names, URL, group and create/update
 * times.
 */
package com.selrivik.data.api.response.chat_and_dialogs.chats

data class MessageFileResponse(
    val createTime: Int?,
    val groupId: String?,
    val id: Int?,
    val originalFilename: String?,
    val updateTime: Int?,
    val uploadedFilename: String?,
    val url: String?
)

/*
 * Has the same fields and types as MessageFileResponse: a nullable id, file names, URL, group and
 * create/update times.
 */
package com.selrivik.data.api.response.chat_and_dialogs.dialogs

data class DialogCorrespondentResponse(
    val createTime: Int?,
    val groupId: String?,
    val id: Int?,
    val originalFilename: String?,
    val updateTime: Int?,
    val uploadedFilename: String?,
    val url: String?
)

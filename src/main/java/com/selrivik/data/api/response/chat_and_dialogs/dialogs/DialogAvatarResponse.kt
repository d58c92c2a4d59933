/*
 * Data class wrapping a single nullable DialogCorrespondentResponse in its correspondent field.
 */
package com.selrivik.data.api.response.chat_and_dialogs.dialogs

data class DialogAvatarResponse(
    val correspondent: DialogCorrespondentResponse?
)

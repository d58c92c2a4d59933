/*
 * MessageItem holds one chat message with its text, optional file, send and read times and
 * direction.
 */
package com.selrivik.domain.etnity.data

data class MessageItem(
    val messageId: Int,
    val newMessageId: String,
    val stringText: String,
    val file: FileData?,
    val sendTime: Long,
    val readTime: Long,
    val isIncoming: Boolean,
    val corresponsentId: Int,
    var isRead: Boolean = false,
    val localFile: Boolean = false
)

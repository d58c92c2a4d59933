/*
 * Summary of one dialog, with its last-message text and unread state held in mutable fields.
 */
package com.selrivik.domain.etnity.data

data class DialogItem(
    val dialogID : Int,
    val userAvatarUrl : String?,
    var lastMessageTxt: String,
    val lastEventTime: Long,
    val correspondentID: Int,
    val fromId: Int,
    val toId: Int,
    val fromPerson: Person?,
    val fromCompany: Company?,
    val correspondentName : String?,
    var hasNewMessages: Boolean = false,
    var isNew: Boolean = false,
    var newMessageCount : Int = 0
)

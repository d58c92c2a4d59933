/*
 * Holds a single immutable integer id, and as a plain class it compares by reference.
 */
package com.selrivik.data.api.response.chat_and_dialogs.chats

class MessageSentResponse(
    val id: Int
)

/*
 * Wraps one chat message as a row for the message adapter delegate.
 */
package com.selrivik.presentation.screens.chat_and_dialogs.chat.adapter

import app.modules.recycler_screen.ListItem

import com.selrivik.domain.etnity.data.MessageItem

class MessageListItem(val messageItem: MessageItem) : ListItem()

/*
 * Called with each message list. It puts the messages into a new DifferAdapter on the chat
 * RecyclerView and then scrolls to the last message. Tapping an image opens the viewer; tapping
 * any other file offers to save it.
 */
package com.selrivik.presentation.screens.chat_and_dialogs.chat

import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.MessageItem
import com.selrivik.presentation.screens.chat_and_dialogs.chat.adapter.MessageAdapterDelegate
import com.selrivik.presentation.screens.chat_and_dialogs.chat.adapter.MessageListItem

internal class MessagesObserver(private val fragment: ChatFragment): Function1<List<MessageItem>, Unit> {
    override fun invoke(it: List<MessageItem>) {
        // A new adapter is built and attached on every emission, replacing the fragment's old one.
        fragment.messageAdapter = DifferAdapter().apply {
            addDelegate(MessageAdapterDelegate { file, isImage ->
                if (isImage) {
                    // The image viewer gets a single-item list, starting at index 0.
                    fragment.showImages(listOf(file), 0)
                } else {
                    fragment.showFileSaveMessage(file.originalUrl, file.originalFileName)
                }
            })
        }
        fragment.requireView().findViewById<RecyclerView>(R.id.chat_rv).apply {
            adapter = fragment.messageAdapter
        }
        fragment.messageAdapter.items = it.map { MessageListItem(it) }
        // A full refresh, since the items were replaced wholesale rather than diffed.
        fragment.messageAdapter.notifyDataSetChanged()
        // For example, 5 messages give lastIndex 4, which scrolls to the newest message.
        fragment.requireView().findViewById<RecyclerView>(R.id.chat_rv).scrollToPosition(
               fragment.messageAdapter.items.lastIndex
        )
    }
}

/*
 * Binds one chat message row: incoming and outgoing messages get different balloon backgrounds,
 * the body shows either text or an attachment, and a status line shows the send or read time.
 * Attachments are split into images, loaded from a URL or a local path, and other files, shown
 * with a fixed icon and their name. Tapping a remote attachment calls the action passed to the
 * constructor, while a local one only shows a toast.
 */
package com.selrivik.presentation.screens.chat_and_dialogs.chat.adapter

import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.presentation.platform.extensions.loadImageFromFile
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.stringMessageDateTime

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * openImageAction receives the tapped FileData and whether its URL looks like an image, so the
 * caller decides how to open it.
 */
class MessageAdapterDelegate(private val openImageAction: (file: FileData, isImage: Boolean) -> Unit) :
    BaseAdapterDelegate<MessageListItem>() {

    /**
     * Claims every MessageListItem regardless of position, so all messages share this one layout.
     */
    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean =
        item is MessageListItem

    override val layoutRes: Int? = R.layout.item_list_chat_message

    override fun bindData(
        item: MessageListItem,
        holder: BaseAdapterDelegate.BaseViewHolder<MessageListItem>
    ) {
        super.bindData(item, holder)
        val mView = holder.itemView
        val message = item.messageItem

        // Rows are recycled, so both branches set wrapper visibility and background explicitly;
        // setting them in only one branch would keep the look of a previous row.
        if (message.isIncoming) {
            val chatMessageItemWrapper = mView.findViewById<View>(R.id.item_chat_message_wrapper)
            chatMessageItemWrapper.visibility = View.GONE
            val chatMessageLayout = mView.findViewById<RelativeLayout>(R.id.chat_message_layout)
            chatMessageLayout.setBackgroundResource(R.drawable.chat_balloon_incoming_normal)

        } else {
            val chatMessageItemWrapper = mView.findViewById<View>(R.id.item_chat_message_wrapper)
            chatMessageItemWrapper.visibility = View.VISIBLE
            val chatMessageLayout = mView.findViewById<RelativeLayout>(R.id.chat_message_layout)
            chatMessageLayout.setBackgroundResource(R.drawable.chat_balloon_outgoing_normal)
        }

        val chatMessageText = mView.findViewById<TextView>(R.id.chat_message_text)
        chatMessageText.text = message.stringText

        message.file?.apply {
            // For example photo.jpg maps to image/jpeg and counts as an image, report.pdf maps to
            // application/pdf and does not, and an extension with no known MIME type also does
            // not.
            if (isImage(originalUrl)) {
                mView.findViewById<LinearLayout>(R.id.chat_message_files_layout).visibility =
                    View.VISIBLE
                mView.findViewById<TextView>(R.id.chat_message_text).visibility =
                    View.GONE
                // For a local attachment originalUrl is used as a file path rather than loaded as
                // a URL.
                if (!message.localFile) {
                    mView.findViewById<ImageView>(R.id.chat_message_image)
                        .loadImageFromUrl(originalUrl)
                } else {
                    mView.findViewById<ImageView>(R.id.chat_message_image).loadImageFromFile(
                        File(originalUrl)
                    )
                }
            } else {
                // Non-image attachments replace any previously loaded image with a fixed drawable
                // and reuse the text view for the file name.
                mView.findViewById<ImageView>(R.id.chat_message_image)
                    .setImageDrawable(mView.context.getDrawable(R.drawable.ads))
                mView.findViewById<TextView>(R.id.chat_message_text).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.chat_message_files_layout).visibility =
                    View.VISIBLE
                mView.findViewById<TextView>(R.id.chat_message_text).text = originalFileName
            }

            // The listener is set only when a file exists; rows without one hide the files layout,
            // so a listener left from a recycled row cannot be tapped.
            mView.findViewById<LinearLayout>(R.id.chat_message_files_layout).setOnClickListener {
                if (!message.localFile) {
                    openImageAction(this, isImage(originalUrl))

                } else {
                    Toast.makeText(mView.context, "Локальный файл", Toast.LENGTH_SHORT).show()
                }
            }
        } ?: run {
            // Without an attachment, restore the text and hide the files layout a recycled row may
            // have shown.
            mView.findViewById<TextView>(R.id.chat_message_text).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.chat_message_files_layout).visibility =
                View.GONE
        }

        // Incoming rows show only the send time with no status icon.
        if (message.isIncoming) {
            mView.findViewById<ImageView>(R.id.chat_message_state_image).visibility = View.GONE
            mView.findViewById<TextView>(R.id.chat_message_state_text).text =
                stringMessageDateTime(message.sendTime)

        } else {
            when {
                // A readTime of 0 counts as unread: the icon stays hidden and the send time gets
                // the sent prefix; any other value shows the icon and the read time.
                !message.isIncoming && message.readTime == 0L -> {
                    mView.findViewById<ImageView>(R.id.chat_message_state_image).visibility =
                        View.GONE
                    mView.findViewById<TextView>(R.id.chat_message_state_text).text =
                        "отправлено ${stringMessageDateTime(message.sendTime)}"
                }
                !message.isIncoming && message.readTime != 0L -> {
                    mView.findViewById<ImageView>(R.id.chat_message_state_image).visibility =
                        View.VISIBLE
                    mView.findViewById<TextView>(R.id.chat_message_state_text).text =
                        "прочитано ${stringMessageDateTime(message.readTime)}"
                }

            }
        }
    }

    // Guesses the MIME type from the file extension in the URL.
    private fun isImage(url: String): Boolean =
        (MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)) ?: "")
            .toMediaTypeOrNull().toString().contains("image")
}

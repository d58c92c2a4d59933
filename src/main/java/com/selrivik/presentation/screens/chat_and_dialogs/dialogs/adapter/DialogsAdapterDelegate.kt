package com.selrivik.presentation.screens.chat_and_dialogs.dialogs.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.stringDate

class DialogsAdapterDelegate(
    private val onDialogClick: (DialogItem) -> Unit
) : BaseAdapterDelegate<DialogListItem>() {

    override val layoutRes: Int = R.layout.item_list_dialog

    /**
     * Claims every DialogListItem, whatever its position in the list.
     */
    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is DialogListItem
    }

    override fun bindData(item: DialogListItem, holder: BaseViewHolder<DialogListItem>) {
        super.bindData(item, holder)

        // The listener is set again on every bind, so a reused holder reports the item it now
        // shows.
        holder.itemView.setOnClickListener { onDialogClick(item.item) }

        // Both branches set the image, so a reused view never keeps the previous dialog's avatar.
        if (item.item.userAvatarUrl != null) {
            holder.itemView.findViewById<ImageView>(R.id.dialog_correspondent_avatar)
                .loadImageFromUrl(item.item.userAvatarUrl, true)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.dialog_correspondent_avatar)
                .setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_acc_round))
        }

        // The indicator is shown or hidden explicitly, so a reused view never keeps the previous
        // state.
        if (item.item.hasNewMessages) {
            holder.itemView.findViewById<ImageView>(R.id.have_new_msg_image_view)
                .visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.have_new_msg_image_view)
                .visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.dialog_last_msg_text)
            .text = item.item.lastMessageTxt

        // The person or company name is used only when exactly one of them is set. If both or
        // neither are set, correspondentName is shown, or empty text when that is null.
        when {
            item.item.fromPerson != null && item.item.fromCompany == null -> {
                holder.itemView.findViewById<TextView>(R.id.dialog_correspondent_name)
                    .text = item.item.fromPerson.name
            }
            item.item.fromPerson == null && item.item.fromCompany != null -> {
                holder.itemView.findViewById<TextView>(R.id.dialog_correspondent_name)
                    .text = item.item.fromCompany.name
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.dialog_correspondent_name)
                    .text = item.item.correspondentName ?: ""
            }
        }

        // lastEventTime is multiplied by 1000 before formatting, so 1_650_000 becomes
        // 1_650_000_000.
        holder.itemView.findViewById<TextView>(R.id.dialog_last_msg_ago_text)
            .text = stringDate(item.item.lastEventTime.times(1000))
    }
}

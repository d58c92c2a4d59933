/*
 * Binds an accent-styled row showing a header and a name. Tapping the row hands the item's link to
 * the onLinkClick callback; the link itself is not displayed.
 */
package com.selrivik.presentation.screens.list_card.adapter.base

import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R

class LinkAdapterDelegate(
    private val onLinkClick: (link: String) -> Unit
) : BaseAdapterDelegate<LinkListItem>() {

    override val layoutRes: Int = R.layout.item_card_bottom_param_accent

    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean = item is LinkListItem

    override fun bindData(item: LinkListItem, holder: BaseViewHolder<LinkListItem>) {
        super.bindData(item, holder)

        with(holder.itemView) {
            findViewById<TextView>(R.id.item_bottom_param_accent_header).text = item.topHeader
            findViewById<TextView>(R.id.item_bottom_param_accent_name).text = item.name

            setOnClickListener {
                // What happens with the link is decided by the callback passed in by the owner.
                onLinkClick.invoke(item.link)
            }
        }
    }

}

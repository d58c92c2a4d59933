/*
 * Binds a SimpleNameItem to the item_card_name_simplified row layout. isForViewType claims a row
 * only for SimpleNameItem instances. bindData runs the base delegate's binding first, then writes
 * the name and the stringDate text of createdAt into two TextViews.
 */
package com.selrivik.presentation.screens.list_card.adapter.simple_name

import android.annotation.SuppressLint
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.presentation.platform.extensions.stringDate

class SimpleNameAdapterDelegate : BaseAdapterDelegate<SimpleNameItem>() {

    override val layoutRes: Int? = R.layout.item_card_name_simplified

    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ) = (item is SimpleNameItem)

    /**
     * SetTextI18n is suppressed for the whole method, since both texts are assigned straight from
     * item data.
     */
    @SuppressLint("SetTextI18n")
    override fun bindData(
        item: SimpleNameItem,
        holder: BaseViewHolder<SimpleNameItem>
    ) {
        super.bindData(item, holder)

        with(holder.itemView) {
            findViewById<TextView>(R.id.item_card_simple_name).apply {
                text = item.name
            }

            val date = stringDate(item.createdAt)
            findViewById<TextView>(R.id.item_card_simple_added).apply {
                text = date
            }
        }
    }
}

/*
 * Binds BaseBottomItem rows into the card-bottom parameter layout. The adapter calls isForViewType
 * to choose this delegate, and then bindData fills the name and value text views and sets a click
 * listener. The listener passes the row's raw value to the item's action.
 */
package com.selrivik.presentation.screens.orders.adapter

import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem

class OrderParamAdapterDelegate : BaseAdapterDelegate<BaseBottomItem>() {

    override val layoutRes: Int = R.layout.item_card_bottom_param_new

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is BaseBottomItem
    }

    override fun bindData(
        item: BaseBottomItem,
        holder: BaseViewHolder<BaseBottomItem>
    ) {
        super.bindData(item, holder)
        val itemView = holder.itemView
        if (item.name.isNotBlank()) {
            itemView.findViewById<TextView>(R.id.item_card_bottom_name).text = item.name
        }
        // A value that is blank or is the literal text "null" shows the no-value placeholder
        // string instead.
        if (item.value.isNotBlank() && item.value != "null") {
            itemView.findViewById<TextView>(R.id.item_card_bottom_value).text = item.value
        } else {
            itemView.findViewById<TextView>(R.id.item_card_bottom_value).text =
                itemView.context.getString(R.string.card_bottom_has_no_value)
        }
        // The click passes item.value, not the placeholder text, and does nothing when action is
        // null.
        itemView.setOnClickListener { item.action?.invoke(item.value) }
    }

}

/*
 * Binds a name/value row in a card's bottom section and forwards clicks to the item's optional
 * action.
 */
package com.selrivik.presentation.screens.list_card.adapter.base

import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R

class BaseBottomAdapterDelegate : BaseAdapterDelegate<BaseBottomItem>() {

    override val layoutRes: Int = R.layout.item_card_bottom_param

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is BaseBottomItem

    override fun bindData(item: BaseBottomItem, holder: BaseViewHolder<BaseBottomItem>) {
        super.bindData(item, holder)
        with(holder.itemView){
            // Both branches write the name, so a recycled row never keeps the previous item's
            // text.
            if(item.name.isNotBlank()) findViewById<TextView>(R.id.item_card_bottom_name).text = item.name
            else findViewById<TextView>(R.id.item_card_bottom_name).text = ""
            // A blank value, or the literal text "null", shows the card_bottom_has_no_value
            // placeholder instead.
            if(item.value.isNotBlank() && item.value != "null") {
                findViewById<TextView>(R.id.item_card_bottom_value).text =  item.value
            } else {
                findViewById<TextView>(R.id.item_card_bottom_value).text = context.getString(R.string.card_bottom_has_no_value)
            }
            setOnClickListener {
                // The action receives the raw value even when the placeholder is displayed; with
                // no action the click does nothing.
                item.action?.invoke(item.value)
            }
        }
    }

}

/*
 * Shows a titled description whose value is HTML. The HTML is rendered into styled text in the
 * same bottom-row layout as BaseBottomItem, and links in it can be tapped.
 */
package com.selrivik.presentation.screens.list_card.adapter.base

import android.text.method.LinkMovementMethod
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.sysdata.htmlspanner.HtmlSpanner

class DescriptionBottomAdapterDelegate: BaseAdapterDelegate<DescriptionListItem>() {

    override val layoutRes: Int = R.layout.item_card_bottom_param

    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean = item is DescriptionListItem

    override fun bindData(item: DescriptionListItem, holder: BaseViewHolder<DescriptionListItem>) {
        super.bindData(item, holder)

        with(holder.itemView) {
            // A new spanner is built on every bind. It is matched to the value view's current
            // color and text size, so the rendered spans look like plain row text.
            val mySpanner = HtmlSpanner(
                findViewById<TextView>(R.id.item_card_bottom_value).currentTextColor,
                findViewById<TextView>(R.id.item_card_bottom_value).textSize
            )
            mySpanner.stripExtraWhiteSpace = true
            mySpanner.setAllowStyling(true)

            findViewById<TextView>(R.id.item_card_bottom_name).text = item.name
            findViewById<TextView>(R.id.item_card_bottom_value).text =
                mySpanner.fromHtml(item.value).trim()
            // LinkMovementMethod makes the link spans in the text respond to taps.
            findViewById<TextView>(R.id.item_card_bottom_value).movementMethod = LinkMovementMethod.getInstance()
        }
    }

}

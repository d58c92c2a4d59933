/*
 * Binds a SellerBottomItem into the accented bottom-parameter layout: the header and value text,
 * an optional rating group, and a row click that passes the seller id to the item's action. The
 * rating group is shown only for a non-null rating and hidden otherwise, so a recycled view never
 * keeps an old rating.
 */
package com.selrivik.presentation.screens.list_card.adapter.seller

import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R

class SellerAdapterDelegate() : BaseAdapterDelegate<SellerBottomItem>() {

    //<editor-fold desc="private params">
    override val layoutRes: Int? = R.layout.item_card_bottom_param_accent
    //</editor-fold>

    //<editor-fold desc="override methods">
    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean {
        return item is SellerBottomItem
    }

    override fun bindData(item: SellerBottomItem, viewHolder: BaseViewHolder<SellerBottomItem>) {
        super.bindData(item, viewHolder)
        val itemView = viewHolder.itemView
        val header = itemView.findViewById<TextView>(R.id.item_bottom_param_accent_header)
        header.text = item.header
        val valueView = itemView.findViewById<TextView>(R.id.item_bottom_param_accent_name)
        valueView.text = item.value
        val rating = item.rating
        // Example: a rating of 4.5 sets the bar to 4.5f and the text to "4.5". When the rating is
        // null, the bar and text are left untouched behind the hidden group.
        if (rating != null) {
            val ratingBar = itemView.findViewById<RatingBar>(R.id.item_bottom_seller_raiting_bar)
            ratingBar.rating = rating.toFloat()
            val ratingText = itemView.findViewById<TextView>(R.id.item_bottom_seller_raiting_text_view)
            ratingText.text = rating.toString()
            val ratingGroup = itemView.findViewById<LinearLayout>(R.id.item_bottom_param_accent_has_rating)
            ratingGroup.visibility = View.VISIBLE
        } else {
            val ratingGroup = itemView.findViewById<LinearLayout>(R.id.item_bottom_param_accent_has_rating)
            ratingGroup.visibility = View.GONE
        }

        // A null action makes the click do nothing, but the listener is still set and replaces any
        // listener left from a recycled row.
        itemView.setOnClickListener { item.action?.let { it(item.id) } }
    }
    //</editor-fold>

}

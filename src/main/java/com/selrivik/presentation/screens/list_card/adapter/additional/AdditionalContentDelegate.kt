/*
 * Binds one AdditionalContentItem into a card row: an image loaded from its URL, a title, a price,
 * a category and an optional city. A click reports the item id and the row's adapter position to
 * the pageAction callback supplied by the owner.
 */
package com.selrivik.presentation.screens.list_card.adapter.additional

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.presentation.platform.extensions.loadImageFromUrl

class AdditionalContentDelegate(
    private val pageAction: (Int, Int) -> Unit
) : BaseAdapterDelegate<AdditionalContentItem>() {

    override val layoutRes: Int = R.layout.item_additional_page

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is AdditionalContentItem

    override fun bindData(item: AdditionalContentItem, holder: BaseViewHolder<AdditionalContentItem>){
        super.bindData(item, holder)
        with(holder.itemView) {
            findViewById<ImageView>(R.id.page_item_list_item_image)
                .loadImageFromUrl(item.image)
            // The city box is set on both branches because rows are recycled; a null, empty or
            // whitespace geo hides it, otherwise it is shown with the text.
            if(!item.geo.isNullOrBlank()) {
                findViewById<TextView>(R.id.page_item_list_item_city).text = item.geo
                findViewById<RelativeLayout>(R.id.page_item_list_item_city_box).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.page_item_list_item_city_box).visibility = View.GONE
            }
            findViewById<TextView>(R.id.page_item_list_item_title).text = item.name
            findViewById<TextView>(R.id.page_item_list_item_price).text = item.value
            findViewById<TextView>(R.id.page_item_list_item_scope).text = item.category

            setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so it reflects
                // the row's current place in the list.
                pageAction.invoke(item.id, holder.adapterPosition)
            }
        }
    }
}

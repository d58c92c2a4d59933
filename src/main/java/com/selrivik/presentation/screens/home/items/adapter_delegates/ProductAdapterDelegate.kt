/*
 * Binds one product card in the home list: the image or a placeholder, an optional location line,
 * the name, the category and the formatted price. A tap passes the holder's position and the
 * product's id, as a Long, to the constructor callback.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.presentation.platform.extensions.formatPrice
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductListItem

class ProductAdapterDelegate(
    val onClick: (position: Int, id: Long) -> Unit
) : BaseAdapterDelegate<ProductListItem>() {

    override val layoutRes: Int? = R.layout.item_list_home

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean = item is ProductListItem

    override fun bindData(item: ProductListItem, holder: BaseViewHolder<ProductListItem>) {
        super.bindData(item, holder)
        val itemView = holder.itemView

        // A null mainImage or a blank originalUrl gives the placeholder. Otherwise thumbUrl is
        // preferred and originalUrl is used only when thumbUrl is null.
        if (item.item.mainImage != null) {
            if (item.item.mainImage!!.originalUrl.isNotBlank()) {
                itemView.findViewById<ImageView>(R.id.main_page_item_image)
                    .loadImageFromUrl(item.item.mainImage!!.thumbUrl ?: item.item.mainImage!!.originalUrl)
            } else {
                itemView.findViewById<ImageView>(R.id.main_page_item_image).setImageDrawable(itemView.context.getDrawable(R.drawable.ic_news_placeholder))
            }
        } else {
            itemView.findViewById<ImageView>(R.id.main_page_item_image).setImageDrawable(itemView.context.getDrawable(R.drawable.ic_news_placeholder))
        }

        // The location takes the first non-null of district, city, region and state. When geo is
        // null, the box is set to GONE, so a recycled card does not keep an old location.
        item.item.geo?.let {
            itemView.findViewById<RelativeLayout>(R.id.main_page_item_city_box).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.main_page_item_city).text = (it.district ?: it.city ?: it.region ?: it.state).orEmpty()
        } ?: run {
            itemView.findViewById<RelativeLayout>(R.id.main_page_item_city_box).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.main_page_item_title).text = item.item.name

        itemView.findViewById<TextView>(R.id.main_page_item_scope).text = item.item.categoryName

        // formatPrice is called on the TextView itself, so that extension writes the price text.
        itemView.findViewById<TextView>(R.id.main_page_item_price).formatPrice(item.item.price)

        // The adapter position is looked up when the card is tapped, so it reflects the current
        // list.
        itemView.setOnClickListener {
            onClick(holder.adapterPosition, item.item.id.toLong())
        }
    }

}

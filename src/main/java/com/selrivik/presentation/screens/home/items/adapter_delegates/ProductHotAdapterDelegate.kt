/*
 * Binds a ProductHotListItem into the shared home row layout. isForViewType accepts only that item
 * type. bindData fills the image, location, title, owner and creation date, then sets a click that
 * reports the row's position and id.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates

import android.view.View

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.stringDate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductHotListItem
import kotlinx.android.synthetic.main.item_list_home.view.*

class ProductHotAdapterDelegate(
    private val onClick: (position: Int, id: Long) -> Unit
) : BaseAdapterDelegate<ProductHotListItem>() {

    override val layoutRes: Int? = R.layout.item_list_home

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is ProductHotListItem
    }

    override fun bindData(item: ProductHotListItem, holder: BaseViewHolder<ProductHotListItem>) {
        super.bindData(item, holder)

        val itemView = holder.itemView

        // The thumbnail is used first and originalUrl only when thumbUrl is null. A null image or
        // a blank originalUrl shows the placeholder instead.
        if (item.item.image != null && item.item.image!!.originalUrl.isNotBlank()) {
            itemView.main_page_item_image.loadImageFromUrl(item.item.image!!.thumbUrl ?: item.item.image!!.originalUrl)
        } else {
            itemView.main_page_item_image.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_news_placeholder))
        }

        // Both branches set visibility because a reused row may still show the last item's city
        // box. The most specific non-null field wins, so a geo with only city and state shows the
        // city.
        item.item.geo?.let { geoItem ->
            itemView.main_page_item_city_box.visibility = View.VISIBLE
            itemView.main_page_item_city.text =
                (geoItem.district ?: geoItem.city ?: geoItem.region ?: geoItem.state) ?: ""
        } ?: run {
            itemView.main_page_item_city_box.visibility = View.GONE
        }

        itemView.main_page_item_title.text = item.item.name
        itemView.main_page_item_scope.text = item.item.owner
        // The view named for price shows the creation date as stringDate formats it.
        itemView.main_page_item_price.text = stringDate(item.item.createdAt)

        // adapterPosition is read at click time rather than bind time, so it follows later moves
        // in the list.
        itemView.setOnClickListener {
            onClick.invoke(holder.adapterPosition, item.item.id.toLong())
        }
    }
}

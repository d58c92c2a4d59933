/*
 * Draws a CompanyListItem into the home list row and reports taps through onClick with the row's
 * adapter position and the company id. isForViewType accepts any CompanyListItem, so the delegate
 * is chosen by item type alone. On each bind, bindData sets the image, the location box, the title
 * and the category.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.CompanyListItem

class CompanyAdapterDelegate(
    private val onClick: (pos: Int, compId: Long) -> Unit
) : BaseAdapterDelegate<CompanyListItem>() {

    override val layoutRes = R.layout.item_list_home

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is CompanyListItem

    override fun bindData(item: CompanyListItem, holder: BaseViewHolder<CompanyListItem>) {
        super.bindData(item, holder)
        holder.itemView.apply {
            // If originalUrl is not blank, thumbUrl is loaded when present and originalUrl
            // otherwise; a null image or a blank originalUrl shows the placeholder.
            val image = item.item.image
            if (image != null) {
                if (image.originalUrl.isNotBlank()) {
                    findViewById<ImageView>(R.id.main_page_item_image).loadImageFromUrl(image.thumbUrl ?: image.originalUrl)
                } else findViewById<ImageView>(R.id.main_page_item_image).setImageDrawable(
                    context.getDrawable(
                        R.drawable.ic_news_placeholder
                    )
                )
            } else {
                findViewById<ImageView>(R.id.main_page_item_image).setImageDrawable(
                    context.getDrawable(
                        R.drawable.ic_news_placeholder
                    )
                )
            }
            item.item.apply {
                // Both branches set the box's visibility, so every bind leaves it explicitly shown
                // or hidden.
                if (geo != null) {
                    findViewById<RelativeLayout>(R.id.main_page_item_city_box).visibility =
                        View.VISIBLE
                    // Shows the first non-null of district, city, region and state, or "" if all
                    // are null; with a null district and the city "Ruse", the row shows "Ruse".
                    findViewById<TextView>(R.id.main_page_item_city).text =
                        geo!!.district ?: (geo!!.city ?: (geo!!.region ?: geo!!.state)) ?: ""
                } else {
                    findViewById<RelativeLayout>(R.id.main_page_item_city_box).visibility = View.GONE
                }
                findViewById<TextView>(R.id.main_page_item_title).text = name
                findViewById<TextView>(R.id.main_page_item_scope).text = categoryName
            }
            setOnClickListener {
                // The position is read when the click happens, not when the row is bound, and the
                // id is converted to Long to fit the callback.
                onClick(holder.adapterPosition, item.item.id.toLong())
            }
        }
    }
}

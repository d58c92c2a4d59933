/*
 * Binds geo search rows. Each row hides the image, shows the item's name with its region name
 * underneath, and reports a tap with the wrapped geo response.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.items.SearchGeoListItem

class SearchGeoAdapterDelegate(
    private val onClickAction: (GeoItemResponse) -> Unit
) : BaseAdapterDelegate<SearchGeoListItem>() {

    override val layoutRes: Int? = R.layout.item_list_sphere_search

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is SearchGeoListItem

    override fun bindData(item: SearchGeoListItem, holder: BaseViewHolder<SearchGeoListItem>) {
        super.bindData(item, holder)

        // The image is hidden on every bind, so this layout never shows it for geo rows.
        holder.itemView.findViewById<ImageView>(R.id.item_list_image_view).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.item_list_catalog_name_tv).text = item.item.name

        val parentInfo = item.regionName

        // Null or blank region names write an empty string instead of skipping the assignment.
        // This keeps a recycled row from still showing the previous item's region.
        if(!parentInfo.isNullOrBlank()) {
            holder.itemView.findViewById<TextView>(R.id.item_list_catalog_name_parent_tv).text = parentInfo
        } else {
            holder.itemView.findViewById<TextView>(R.id.item_list_catalog_name_parent_tv).text = ""
        }

        // The listener is replaced on each bind and captures the current item, so a tap reports
        // the item now shown.
        holder.itemView.setOnClickListener {
            this.onClickAction.invoke(item.item)
        }
    }
}

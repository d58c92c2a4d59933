/*
 * Binds sphere search rows: each row shows the sphere's name, and a tap passes the wrapped Sphere
 * to the callback. SpheresFragment uses this delegate.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter

import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.Sphere

class SearchSphereAdapterDelegate(
    private val onClickAction: (Sphere) -> Unit
) : BaseAdapterDelegate<SearchSphereListItem>() {

    override val layoutRes: Int? = R.layout.item_list_search_geo

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is SearchSphereListItem

    override fun bindData(
        item: SearchSphereListItem,
        holder: BaseViewHolder<SearchSphereListItem>
    ) {
        super.bindData(item, holder)

        holder.itemView.findViewById<TextView>(R.id.search_geo_tv).text = item.item.name
        // The listener is set again on every bind so that a recycled row reports its current
        // Sphere rather than an earlier one.
        holder.itemView.setOnClickListener {
            this.onClickAction.invoke(item.item)
        }
    }
}

/*
 * Fills a fast-search result row from a FastSearchResultListItem: the title comes from prefix, the
 * subtitle from suffix, the count is capped, and a tap runs the item's action.
 */
package com.selrivik.presentation.screens.home.adapter

import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R

class FastSearchResultAdapterDelegate : BaseAdapterDelegate<FastSearchResultListItem>() {

    override val layoutRes = R.layout.item_list_home_fast_search_result

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is FastSearchResultListItem

    override fun bindData(item: FastSearchResultListItem, holder: BaseViewHolder<FastSearchResultListItem>) {
        super.bindData(item, holder)
        holder.itemView.findViewById<TextView>(R.id.fast_search_result_title).text = item.prefix
        // Counts up to 20 are shown as they are and larger ones collapse to a fixed label, so 20
        // shows "20" and 21 shows "20+".
        if (item.value <= 20) {
            holder.itemView.findViewById<TextView>(R.id.fast_search_result_count).text = item.value.toString()
        } else holder.itemView.findViewById<TextView>(R.id.fast_search_result_count).text = "20+"
        holder.itemView.findViewById<TextView>(R.id.fast_search_result_subtitle).text = item.suffix
        // Each bind sets a new listener, so the row runs the action of the item it was last bound
        // to.
        holder.itemView.setOnClickListener { item.action() }
    }
}

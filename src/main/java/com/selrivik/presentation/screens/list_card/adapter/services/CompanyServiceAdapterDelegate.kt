/*
 * Renders one AdditionalServiceListItem as an icon and a name inside the nested services list
 * built by CompanyServicesBottomDelegate. isForViewType claims only AdditionalServiceListItem
 * rows. bindData fills both views on every bind, so recycled rows show the current service.
 */
package com.selrivik.presentation.screens.list_card.adapter.services

import android.widget.ImageView
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R

class CompanyServiceAdapterDelegate: BaseAdapterDelegate<AdditionalServiceListItem>() {

    //<editor-fold desc="private params">
    override val layoutRes: Int? = R.layout.item_list_company_service
    //</editor-fold>

    //<editor-fold desc="override methods">
    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean {
        return item is AdditionalServiceListItem
    }

    override fun bindData(item: AdditionalServiceListItem, viewHolder: BaseViewHolder<AdditionalServiceListItem>) {
        super.bindData(item, viewHolder)
        val itemView = viewHolder.itemView
        // imageRes is passed to getDrawable as a drawable resource id, so it must name an existing
        // drawable or the lookup throws.
        itemView.findViewById<ImageView>(R.id.item_list_company_service_icon).setImageDrawable(
            itemView.context.getDrawable(item.item.imageRes)
        )
        itemView.findViewById<TextView>(R.id.item_list_company_service_txt).text = item.item.name

    }
    //</editor-fold>
}

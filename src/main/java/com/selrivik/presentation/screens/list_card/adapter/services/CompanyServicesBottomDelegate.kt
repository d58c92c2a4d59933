/*
 * Binds an AdditionalServicesItem as a label plus a nested vertical RecyclerView of its services.
 * On each bind it builds a fresh DifferAdapter with CompanyServiceAdapterDelegate registered and
 * maps every CompanyService to an AdditionalServiceListItem. It then installs that adapter, with a
 * LinearLayoutManager, on the inner list.
 */
package com.selrivik.presentation.screens.list_card.adapter.services

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem

import com.selrivik.R

class CompanyServicesBottomDelegate : BaseAdapterDelegate<AdditionalServicesItem>() {

    //<editor-fold desc="private params">
    override val layoutRes: Int? = R.layout.item_card_bottom_param_additional_services
    //</editor-fold>

    //<editor-fold desc="override methods">
    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean {
        return item is AdditionalServicesItem
    }

    override fun bindData(
        item: AdditionalServicesItem,
        viewHolder: BaseViewHolder<AdditionalServicesItem>
    ) {
        super.bindData(item, viewHolder)
        val itemView = viewHolder.itemView
        // Registering CompanyServiceAdapterDelegate lets this adapter render
        // AdditionalServiceListItem rows, which are the only type it is given.
        val servicesAdapter = DifferAdapter().also {
            it.addDelegate(CompanyServiceAdapterDelegate())
        }
        // An empty companyServices list gives an empty inner list, and the label is still shown.
        servicesAdapter.setItems(item.companyServices.map { AdditionalServiceListItem(it) }.toMutableList())

        itemView.findViewById<TextView>(R.id.item_card_bottom_name).text = item.paramName
        itemView.findViewById<RecyclerView>(R.id.item_card_bottom_value).also { value ->
            value.layoutManager = LinearLayoutManager(value.context)
            value.adapter = servicesAdapter
        }
    }
    //</editor-fold>
}

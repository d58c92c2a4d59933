/*
 * Binds the ShowAllCompaniesListItem row, whose only job is to forward taps to the no-argument
 * onViewClicked callback given at construction.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ShowAllCompaniesListItem
import kotlinx.android.synthetic.main.item_list_show_all_companies_rating.view.*

class ShowAllAdapterDelegate(private val onViewClicked: () -> Unit): BaseAdapterDelegate<ShowAllCompaniesListItem>() {

    override val layoutRes = R.layout.item_list_show_all_companies_rating

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is ShowAllCompaniesListItem
    }

    override fun bindData(item: ShowAllCompaniesListItem, holder: BaseViewHolder<ShowAllCompaniesListItem>) {
        super.bindData(item, holder)

        val itemView = holder.itemView

        // Only the show_all_companies child view gets the listener, so taps elsewhere in the row
        // reach no callback here.
        itemView.show_all_companies.setOnClickListener { onViewClicked() }

    }

}

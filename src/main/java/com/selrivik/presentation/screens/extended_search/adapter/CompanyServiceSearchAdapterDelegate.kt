/*
 * Binds one company-service checkbox row. It shows the service name and restores the stored
 * checked state. Each user toggle is passed to the caller with the service id and the row's
 * adapter position.
 */
package com.selrivik.presentation.screens.extended_search.adapter

import android.widget.CheckBox
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R

class CompanyServiceSearchAdapterDelegate(
    private val onCheckedChangeAction: (Int, Int, Boolean) -> Unit
) : BaseAdapterDelegate<CompanyServiceSearchListItem>() {

    override val layoutRes: Int = R.layout.item_list_seach_company_service

    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int,
    ): Boolean = item is CompanyServiceSearchListItem

    override fun bindData(
        item: CompanyServiceSearchListItem,
        holder: BaseViewHolder<CompanyServiceSearchListItem>
    ) {
        super.bindData(item, holder)

        holder.itemView.findViewById<CheckBox>(R.id.company_service_search_checkbox).apply {
            text = item.item.name
            // The old listener is detached before isChecked is restored, so rebinding a recycled
            // row does not fire this binding's callback or an earlier one.
            setOnCheckedChangeListener(null)
            isChecked = item.checked
            setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChangeAction(item.item.id, holder.adapterPosition, isChecked)
            }
        }
    }
}

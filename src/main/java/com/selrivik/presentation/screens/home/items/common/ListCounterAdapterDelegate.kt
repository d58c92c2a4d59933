/*
 * Shows a counter row: the count as a number and, beside it, a noun form chosen from the count's
 * last digits. The form comes from one of three string arrays, indexed by the item's pagePosition.
 * This delegate accepts every ListCounterItem in the adapter's list.
 */
package com.selrivik.presentation.screens.home.items.common

import android.content.Context
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import kotlin.math.abs

class ListCounterAdapterDelegate : BaseAdapterDelegate<ListCounterItem>() {
    override val layoutRes: Int = R.layout.item_list_home_counter

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int) = item is ListCounterItem

    override fun bindData(item: ListCounterItem, holder: BaseViewHolder<ListCounterItem>) {
        super.bindData(item, holder)

        with(holder) {
            with(containerView!!.findViewById<TextView>(R.id.find_count)) {
                text = item.count.toString()
            }

            with(containerView!!.findViewById<TextView>(R.id.find_count_title)) {
                text = getSuffix(item, holder.itemView.context)
            }

        }
    }

    // Picks the plural form of the page's noun for the given count
    private fun getSuffix(item: ListCounterItem, context: Context): String {
        val last = abs(item.count) % 10
        val lastTwo = abs(item.count) % 100
        val twoSuffixes = context.resources.getStringArray(R.array.counter_suffixes_two)
        val oneSuffix = context.resources.getStringArray(R.array.counter_suffixes_one)
        val threeSuffixes = context.resources.getStringArray(R.array.counter_suffixes_three)

        // The teen check must come first, or 11 would match last == 1. For example, 21 gives
        // oneSuffix, 12 and 0 give threeSuffixes, and 23 gives twoSuffixes; abs makes -21 behave
        // like 21.
        return when {
            // pagePosition must be a valid index in all three arrays, or indexing throws.
            lastTwo in 11..14 -> threeSuffixes[item.pagePosition]
            last == 1 -> oneSuffix[item.pagePosition]
            last in 2..4 -> twoSuffixes[item.pagePosition]
            else -> threeSuffixes[item.pagePosition]
        }
    }
}

/*
 * Shows a search result count in a list row, with a word form that agrees with the number. The
 * delegate handles only SearchResultCounterItem entries. Binding writes the count as text, then
 * picks a suffix from one of three string arrays, indexed by the item's resultType.
 */
package com.selrivik.presentation.screens.extended_search.adapter

import android.content.Context

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R

import kotlinx.android.synthetic.main.item_list_home_counter.view.*

class SearchResultCounterAdapterDelegate : BaseAdapterDelegate<SearchResultCounterItem>() {

    override val layoutRes = R.layout.item_list_home_counter;

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is SearchResultCounterItem;
    }

    override fun bindData(item: SearchResultCounterItem, holder: BaseViewHolder<SearchResultCounterItem>) {
        super.bindData(item, holder)

        holder.containerView.find_count.text = item.count.toString();
        holder.containerView.find_count_title.text = getSuffix(item, holder.itemView.context);
    }

    // Форма по последней цифре числа: 1, 2..4 или прочие; 11..14 берут форму прочих
    private fun getSuffix(item: SearchResultCounterItem, context: Context): String {
        // Takes the last digit of the absolute value, so -23 gives 3.
        val count = Math.abs(item.count) % 10
        val sOne = context.resources.getStringArray(R.array.search_counter_suffixes_one)
        val sTwo = context.resources.getStringArray(R.array.search_counter_suffixes_two)
        val sThree = context.resources.getStringArray(R.array.search_counter_suffixes_three)
        // This runs before the last-digit checks, so 12 takes the third form even though its last
        // digit, 2, would pick sTwo.
        return if (Math.abs(item.count) % 100 in 11..14) {
            // resultType must be a valid index in every suffix array, or the lookup throws.
            sThree[item.resultType]
        } else if (count == 1) {
            sOne[item.resultType]
        } else if (count in 2..4) {
            sTwo[item.resultType]
        } else {
            sThree[item.resultType]
        }
    }

}

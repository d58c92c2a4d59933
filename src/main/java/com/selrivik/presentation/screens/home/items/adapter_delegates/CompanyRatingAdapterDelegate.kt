/*
 * Builds the home-screen row for rated companies: a horizontal pager with one page per company,
 * then a final "show all" page. Each bind makes a new DifferAdapter with a company-page delegate
 * and a show-all delegate, wires the FAQ button and the two arrow buttons to that pager, and then
 * fills the adapter. Every click is passed to one of the three constructor callbacks.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.CompanyListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.RatingCompaniesListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ShowAllCompaniesListItem

class CompanyRatingAdapterDelegate(
    private val onCompanyClick: (position: Int) -> (Unit),
    private val openFaqClick: () -> (Unit),
    private val showAllItemsClick: () -> (Unit)
) : BaseAdapterDelegate<RatingCompaniesListItem>() {

    override val layoutRes = R.layout.item_list_companies_rating

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean = item is RatingCompaniesListItem

    override fun bindData(item: RatingCompaniesListItem, holder: BaseViewHolder<RatingCompaniesListItem>) {
        super.bindData(item, holder)
        val itemView = holder.itemView

        // A new adapter is created on every bind and then set on the pager, so a recycled row
        // never keeps the pages of the item it showed before.
        val adapter = DifferAdapter().apply {
            // The company delegate reports a position and a second value; only the position is
            // passed on, and the second value is ignored.
            addDelegate(CompanyPagerAdapterDelegate(onClick = { position, _ -> onCompanyClick(position) }))
            addDelegate(ShowAllAdapterDelegate { showAllItemsClick() })
        }


        itemView.findViewById<ImageView>(R.id.main_page_item_rating_about_btn).setOnClickListener {
            openFaqClick()
        }

        itemView.findViewById<ViewPager2>(R.id.main_page_item_rating_pager).apply {
            this.adapter = adapter
        }

        // The left arrow does nothing on page 0, so the index never drops below zero.
        itemView.findViewById<ImageView>(R.id.icon_left).setOnClickListener {
            if (itemView.findViewById<ViewPager2>(R.id.main_page_item_rating_pager).currentItem > 0) {
                itemView.findViewById<ViewPager2>(R.id.main_page_item_rating_pager).currentItem = itemView.findViewById<ViewPager2>(R.id.main_page_item_rating_pager).currentItem - 1
            }
        }

        // The page after the last company is the "show all" item
        itemView.findViewById<ImageView>(R.id.icon_right).setOnClickListener {
            // The pager has item.list.size + 1 pages, so the last index is item.list.size. For
            // example, with 3 companies the indices are 0 to 3: from page 2 the arrow moves to the
            // show-all page at 3, and on page 3 it does nothing.
            if (itemView.findViewById<ViewPager2>(R.id.main_page_item_rating_pager).currentItem < item.list.size) {
                itemView.findViewById<ViewPager2>(R.id.main_page_item_rating_pager).currentItem = itemView.findViewById<ViewPager2>(R.id.main_page_item_rating_pager).currentItem + 1
            }
        }

        val list = mutableListOf<ListItem>()
        list.addAll(item.list.map { CompanyListItem(it) })
        // The show-all page is always added, so an empty company list still gives a pager with one
        // page.
        list.add(ShowAllCompaniesListItem())
        adapter.setItems(list)
    }
}

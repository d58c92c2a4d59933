/*
 * Shows extended search results in one paginated list, with a counter row on top and then rows of
 * a single kind: products, hot products, vacancies, resumes, companies or persons. Six view model
 * streams feed the list, and each one clears the shared listItems and rebuilds it whole, so the
 * stream that emitted last decides what is shown. The adapter asks the view model for more pages,
 * and row taps go back to the view model with the counter row taken out of the position. A
 * floating button jumps back to the top, and the view model's data is flushed when the fragment is
 * destroyed.
 */
package com.selrivik.presentation.screens.extended_search

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.screens.extended_search.adapter.SearchResultCounterAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.SearchResultCounterItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.CompanyAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.PersonAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.ProductAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.ProductHotAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.ResumeAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.VacancyAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.CompanyListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.PersonListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductHotListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ResumeListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.VacancyListItem
import com.selrivik.presentation.view_model.SearchResultViewModel
import org.koin.android.ext.android.inject

class SearchResultFragment : BaseVMFragment<SearchResultViewModel>() {

    override val viewModel: SearchResultViewModel by inject()
    override val layoutId: Int = R.layout.fragment_category_search_result

    /**
     * One buffer shared by all six observers. Each observer clears it before refilling it, so rows
     * from a different result kind never mix with the current ones.
     */
    private val listItems = mutableListOf<ListItem>()

    // Item positions are shifted by one because of the counter item at the top of the list
    private val listAdapter: PaginatedAdapter = PaginatedAdapter(5) {
        // Runs when the adapter asks for another page. New results arrive through the observers
        // below, which rebuild the whole list rather than appending to it.
        viewModel.loadNextPage()
    }.apply {
        addDelegate(SearchResultCounterAdapterDelegate())
        // Example: tapping the first company row, at adapter position 1, reports index 0 to the
        // view model, which matches the first entry of its own result list.
        addDelegate(
            CompanyAdapterDelegate { pos: Int, id: Long ->
                viewModel.onCompanyClick(pos - 1, id)
            })
        addDelegate(
            PersonAdapterDelegate { pos: Int, id: Long ->
                viewModel.onPersonClick(pos - 1, id)
            })
        addDelegate(
            ProductAdapterDelegate { pos: Int, id: Long ->
                viewModel.onProductClick(pos - 1, id)
            })
        addDelegate(
            ProductHotAdapterDelegate { pos: Int, id: Long ->
                viewModel.onProductHotClick(pos - 1, id)
            })
        addDelegate(
            ResumeAdapterDelegate { pos: Int, id: Long ->
                viewModel.onResumeClick(pos - 1, id)
            })
        // The view model method name is used exactly as it is spelled.
        addDelegate(
            VacancyAdapterDelegate { pos: Int, id: Long ->
                viewModel.onVacacncyClick(pos - 1, id)
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's navigation icon is treated as a back button and passes the tap on to the
        // host activity's back handling.
        val backButton = requireView().findViewById<Toolbar>(R.id.search_cat_result_toolbar)
        backButton.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val resultRecyclerView = requireView().findViewById<RecyclerView>(R.id.search_result_items_rv)

        resultRecyclerView.setAdapter(listAdapter)
        resultRecyclerView.setLayoutManager(LinearLayoutManager(resultRecyclerView.context))
        // The floating button's visibility is recalculated on every scroll event from the last row
        // that is even partly visible.
        resultRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastViewVisible =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                setFloatingButtonVisibility(lastViewVisible)
            }
        })

        // The list is looked up again by id when the tap happens and jumps to position 0, which is
        // the counter row, without animating.
        requireView().findViewById<ImageButton>(R.id.search_result_scroll_fast_btn)
            .setOnClickListener {
                requireView().findViewById<RecyclerView>(R.id.search_result_items_rv)
                    .scrollToPosition(0)
            }

        viewModel.productsResultData.nonNullObserve(viewLifecycleOwner) {
            listItems.clear()
            // Every index from 0 to 7 adds the same counter row. For any other searchSectionIndex
            // no counter row is added, so product rows then start at position 0.
            when (viewModel.searchSectionIndex) {
                0 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
                1 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
                2 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
                3 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
                4 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
                5 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
                6 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
                7 -> listItems.add(
                    SearchResultCounterItem(
                        viewModel.resultIndexCount,
                        viewModel.searchSectionIndex
                    )
                )
            }
            // Each product from the emitted page is wrapped so that ProductAdapterDelegate can
            // render it.
            listItems.addAll(it.map { ProductListItem(it) })

            // The list is rebuilt wholesale, so the adapter is told that the whole data set
            // changed instead of being given item ranges.
            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()
        }

        // The hot product stream follows the same pattern, but here the counter row is added
        // whatever searchSectionIndex is.
        viewModel.productsHotResultData.nonNullObserve(viewLifecycleOwner) {
            listItems.clear()
            listItems.add(
                SearchResultCounterItem(
                    viewModel.resultIndexCount,
                    viewModel.searchSectionIndex
                )
            )
            listItems.addAll(it.map { ProductHotListItem(it) })

            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()
        }

        // Vacancies: the counter row comes first, then one VacancyListItem for each result, and it
        // replaces whatever list was shown before.
        viewModel.vacanciesResultData.nonNullObserve(viewLifecycleOwner) {
            listItems.clear()
            listItems.add(
                SearchResultCounterItem(
                    viewModel.resultIndexCount,
                    viewModel.searchSectionIndex
                )
            )
            listItems.addAll(it.map { VacancyListItem(it) })

            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()
        }

        // Resumes: the list is rebuilt the same way, with ResumeListItem rows after the counter.
        viewModel.resumeResultData.nonNullObserve(viewLifecycleOwner) {
            listItems.clear()
            listItems.add(
                SearchResultCounterItem(
                    viewModel.resultIndexCount, viewModel.searchSectionIndex
                )
            )
            listItems.addAll(it.map { ResumeListItem(it) })

            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()
        }

        // Companies: the list is rebuilt the same way, with CompanyListItem rows after the
        // counter.
        viewModel.companiesResultData.nonNullObserve(viewLifecycleOwner) {
            listItems.clear()
            listItems.add(
                SearchResultCounterItem(
                    viewModel.resultIndexCount, viewModel.searchSectionIndex
                )
            )
            listItems.addAll(it.map { CompanyListItem(it) })

            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()
        }

        // Persons: the list is rebuilt the same way, with PersonListItem rows after the counter.
        viewModel.personResultData.nonNullObserve(viewLifecycleOwner) {
            listItems.clear()
            listItems.add(
                SearchResultCounterItem(
                    viewModel.resultIndexCount, viewModel.searchSectionIndex
                )
            )
            listItems.addAll(it.map { PersonListItem(it) })

            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Positions count the counter row, so position 3 is the third result row. Example: a last
     * visible position of 3 hides the button, and 4 shows it.
     */
    private fun setFloatingButtonVisibility(lastVisibleItemPosition: Int) {
        val button = requireView().findViewById<ImageButton>(R.id.search_result_scroll_fast_btn)
        if (lastVisibleItemPosition > 3) {
            button.visibility = View.VISIBLE
        } else {
            // GONE hides the button and also removes it from the layout, so it takes up no space
            // while the top of the list is in view.
            button.visibility = View.GONE
        }
    }

    /**
     * This runs when the fragment itself is destroyed, not just its view. The results therefore
     * survive a view being recreated, for example on return from the back stack, and are cleared
     * only when the fragment goes away.
     */
    override fun onDestroy() {
        viewModel.flushData()
        super.onDestroy()
    }

}

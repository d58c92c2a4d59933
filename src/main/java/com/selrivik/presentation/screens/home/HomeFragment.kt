/*
 * Home screen with a tabbed pager, a fast-search overlay made of a progress bar and a result list,
 * and a toolbar search view. The view model drives the screen through LiveData observed in
 * onViewCreated. The tab position keeps the tab layout and pager in step, the progress and result
 * flags decide which views are visible, and fast-search results go to FastSearchResultObserver.
 * User input flows back as view model calls: tab selection, query changes and submits, search
 * collapse, and filter clicks. onCreate turns on the options menu, so onCreateOptionsMenu inflates
 * the search menu and stores it in homeMenu, which the query observer needs before it can touch
 * the search view.
 */
package com.selrivik.presentation.screens.home

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.presentation.activity.MainActivity
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.home.adapter.FastSearchResultAdapterDelegate
import com.selrivik.presentation.view_model.HomeViewModel
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.fragment_home.view.*
import org.koin.android.ext.android.inject

class HomeFragment : BaseVMFragment<HomeViewModel>() {

    override val viewModel: HomeViewModel by inject()

    override val layoutId: Int = R.layout.fragment_home

    /**
     * Built only once, while null, in onViewCreated. A recreated view therefore reuses the same
     * adapter and tab titles for as long as this fragment instance lives.
     */
    private var pagerAdapter: HomeFragmentAdapter? = null

    /**
     * Holds a single delegate for fast-search rows and is attached to the result recycler on every
     * view creation.
     */
    var fastSearchResultAdapter: DifferAdapter = DifferAdapter().apply {
        this.addDelegate(
            FastSearchResultAdapterDelegate()
        )
    }

    /**
     * Stays null until onCreateOptionsMenu runs. While it is null, the query observer leaves the
     * search view alone.
     */
    var homeMenu: Menu? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (pagerAdapter == null) {
            val list = requireContext().resources
                .getStringArray(R.array.home_tab_titles).toList()

            pagerAdapter = HomeFragmentAdapter(
                list,
                childFragmentManager,
                0
            )
        }
        // The adapter is attached again because each new view brings a new pager.
        requireView().home_pager.adapter = pagerAdapter
        // The tabs are built from the adapter's page titles and then follow pager swipes.
        requireView().home_tab_layout.setupWithViewPager(requireView().home_pager)

        with(home_tab_layout) {

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab is reported as position 0.
                    viewModel.updateCurrentTab(tab?.position ?: 0)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
        }

        (activity as MainActivity).setSupportActionBar(home_toolbar)

        requireView().home_toolbar.setNavigationOnClickListener { showDrawer() }

        requireView().home_fast_search_result_rv.setUpLinear(fastSearchResultAdapter)


        // The tab layout and pager move only when both differ from the emitted position. When the
        // user taps tab 2, updateCurrentTab emits 2, but the layout is already at 2, so nothing
        // scrolls again.
        viewModel.currentTabPositionData.nonNullObserve(viewLifecycleOwner) { position ->
            if (with(home_tab_layout) { selectedTabPosition != position }) {
                if (with(home_pager) { currentItem != position }) {
                    requireView().home_tab_layout.setScrollPosition(position, 0f, true)
                    requireView().home_pager.currentItem = position
                }
            }
        }

        // The observer receives this fragment so it can reach the adapter and the view model.
        viewModel.fastSearchResultData.nonNullObserve(viewLifecycleOwner, FastSearchResultObserver(this))

        viewModel.textSearchQueryData.nonNullObserve(viewLifecycleOwner) {
            Log.d("ЗНАЧЕНИЕ ПОИСКА", it)
            // The query is copied into the search view only once the menu exists. Even then it is
            // copied only if the view already holds non-blank text, and passing false for submit
            // means no search is started.
            if (homeMenu != null) {
                val searchView = homeMenu!!.findItem(R.id.menu_home_search).actionView as SearchView
                if (!searchView.query.isNullOrBlank()) {
                    searchView.setQuery(it, false)
                }
            }
        }

        // While progress shows, the tabs, pager and result list are all hidden. When progress
        // ends, only the tabs and pager come back, and the result list waits for
        // showFastSearchResult.
        viewModel.searchProgressVisibilityData.nonNullObserve(viewLifecycleOwner) { isProgressVisible ->
            if (isProgressVisible) {
                with(home_fast_search_result_progress) {
                    isVisible = true
                }
                with(home_tab_layout) {
                    isVisible = false
                }
                with(home_pager) {
                    isVisible = false
                }
                with(home_fast_search_result_rv) {
                    isVisible = false
                }
            } else {
                with(home_fast_search_result_progress) {
                    isVisible = false
                }
                with(home_tab_layout) {
                    isVisible = true
                }
                with(home_pager) {
                    isVisible = true
                }
            }
        }
        // Showing results also hides progress, tabs and pager. Hiding results restores the tabs
        // and pager, so these two observers together settle the final layout.
        viewModel.showFastSearchResult.nonNullObserve(viewLifecycleOwner) { isResultVisible ->

            if (isResultVisible) {
                with(home_fast_search_result_rv) {
                    isVisible = true
                }
                with(home_fast_search_result_progress) {
                    isVisible = false
                }
                with(home_tab_layout) {
                    isVisible = false
                }
                with(home_pager) {
                    isVisible = false
                }
            } else {
                with(home_fast_search_result_rv) {
                    isVisible = false
                }
                with(home_fast_search_result_progress) {
                    isVisible = false
                }
                with(home_tab_layout) {
                    isVisible = true
                }
                with(home_pager) {
                    isVisible = true
                }
            }
        }
        // A dotted burger icon marks new messages, and the plain icon is used otherwise.
        viewModel.hasNewMessages.nonNullObserve(viewLifecycleOwner) { isNote ->
            if (isNote) {
                requireView().home_toolbar.setNavigationIcon(R.drawable.ic_burger_dot_24dp)
            } else {
                requireView().home_toolbar.setNavigationIcon(R.drawable.ic_burger_24dp)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStop() {
        super.onStop()
        // The view model's navigation data is cleared every time the fragment stops.
        viewModel.clearNavigationData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_home, menu)

        val searchMenuItem = menu.findItem(R.id.menu_home_search)
        val searchView = searchMenuItem.actionView as SearchView

        // Returning true lets the item expand and collapse. A collapse also tells the view model
        // that search was closed.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                viewModel.onCloseSearchClicked()
                return true
            }
        })

        with(searchView) {
            queryHint = getString(R.string.home_search_hint)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // A null submitted query is sent as an empty string.
                    viewModel.textSearch(query ?: "")
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every text change is forwarded, including a null value.
                    viewModel.updateSearchQuery(newText)
                    return true
                }
            })
        }
        homeMenu = menu
        super.onCreateOptionsMenu(menu, inflater)


    }

    /**
     * Every item is reported as handled, including items other than the filters entry.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_home_filters) {
            viewModel.onFilterClicked()
        }
        return true
    }

    /**
     * The sign is ignored and the array needs at least three forms. Tracing the cases: 21 gives
     * index 0, 23 gives index 1, 12 gives index 2 because 12 is in 11..14, 0 gives index 2, and -3
     * gives index 1.
     */
    fun getFastSearchSuffix(count: Int): String {
        val number = Math.abs(count)
        val suffix = number % 10

        val suffixArray = requireContext().resources
            .getStringArray(R.array.search_fast_result_suffix)

        // Форма слова выбирается по последней цифре числа, а для 11–14 — форма «много»
        return when {
            number % 100 in 11..14 -> suffixArray[2]
            suffix == 1 -> suffixArray[0]
            suffix in 2..4 -> suffixArray[1]
            else -> suffixArray[2]
        }
    }
}

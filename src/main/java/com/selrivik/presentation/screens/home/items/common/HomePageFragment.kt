/*
 * A generic home page that shows one paginated RecyclerView fed by a HomePageViewModel. Subclasses
 * supply the counter's page position, a mapper from data to ListItems and the delegates to
 * register. onViewCreated wires the adapter, the scroll-to-top button and swipe refresh,
 * subscribes to the view model's LiveData, and only then calls observeData. The shared listItems
 * list keeps a ListCounterItem at index 0, followed by the mapped rows, and is handed to the
 * adapter after every change. onStart asks the view model for its first load.
 */
package com.selrivik.presentation.screens.home.items.common

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import kotlinx.android.synthetic.main.fragment_pager_home.view.*

abstract class HomePageFragment<T, VM : HomePageViewModel<T>> : BaseVMFragment<VM>() {

    override val layoutId = R.layout.fragment_pager_home

    // Passed into every ListCounterItem built here, together with the total count.
    protected abstract val pagePositionForCounter: Int

    abstract val createListItems: (List<T>) -> List<ListItem>
    abstract val addDelegate: (PaginatedAdapter) -> Unit

    // Backing list for the adapter: once either observer has run, index 0 holds the counter item
    // and data rows follow it.
    private val listItems: MutableList<ListItem> = mutableListOf()

    // Its callback asks the view model for the next page, and viewModel is read only inside that
    // callback, not when the adapter is constructed.
    private val listAdapter: PaginatedAdapter = PaginatedAdapter(5) {
        viewModel.loadNextPage()
    }.apply {
        addDelegate(ListCounterAdapterDelegate())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subclass delegates are added here, after the counter delegate that was registered when
        // the adapter was built.
        addDelegate(listAdapter)

        this.view!!.item_home_page_rv.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    setFloatingButtonVisibility((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
                }
            })
        }

        this.view!!.scroll_fast_btn.setOnClickListener {
            this.view!!.item_home_page_rv.scrollToPosition(0)
            // Scrolls to the top first, then re-requests page 0 without turning on the swipe
            // spinner.
            viewModel.reloadContent()
        }

        this.view!!.swipe_refresh_layout.setOnRefreshListener {
            viewModel.reloadContentWithIndication()
        }

        // A count that arrives before any list creates the counter slot; later counts only replace
        // index 0 and keep the rows.
        viewModel.totalCountData.nonNullObserve(viewLifecycleOwner) { counter ->
            if (listItems.isEmpty())
                listItems.add(ListCounterItem(counter, pagePositionForCounter))
            else
                listItems[0] = ListCounterItem(counter, pagePositionForCounter)
            listAdapter.setItems(listItems)
        }

        viewModel.listData.nonNullObserve(viewLifecycleOwner) { data ->
            listItems.clear()
            // The counter is rebuilt from the latest total, or 0 if there is none yet, so a list
            // update never drops it; for example, 10 entities give 11 items.
            listItems.add(ListCounterItem(viewModel.totalCountData.value ?: 0, pagePositionForCounter))
            listItems.addAll(createListItems(data))
            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()
        }

        viewModel.swipeUpdateEnable.nonNullObserve(viewLifecycleOwner) {
            this.view!!.swipe_refresh_layout.isRefreshing = it
        }

        // Called after the observers above are attached, so the first count and list posts are not
        // missed.
        viewModel.observeData()

    }

    override fun onStart() {
        super.onStart()
        viewModel.loadOnStart()
    }

    private fun setFloatingButtonVisibility(position: Int) {

        val fbButton = view!!.scroll_fast_btn

        // Shows the button once the last visible position passes 3, for example at 4 (the counter
        // plus four rows), and hides it for positions 0 to 3.
        if (position > 3) {
            fbButton.visibility = View.VISIBLE
        } else {
            fbButton.visibility = View.GONE
        }
    }

}

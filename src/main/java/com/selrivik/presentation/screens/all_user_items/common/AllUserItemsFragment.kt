/*
 * Shows a user's items as a vertical paginated list with a back toolbar and a jump-to-top button,
 * fed by an AllUsersItemViewModel. Subclasses supply the title, the mapping from domain items to
 * ListItems and the extra adapter delegates. onViewCreated wires the toolbar and adapter,
 * registers those delegates, observes listData and then calls observeData to start loading. The
 * adapter asks the view model for the next page through its loadMoreListener, and each list the
 * view model posts replaces every row shown.
 */
package com.selrivik.presentation.screens.all_user_items.common

import android.os.Bundle
import android.util.Log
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
import com.selrivik.presentation.screens.home.items.common.ListCounterAdapterDelegate

abstract class AllUserItemsFragment<T, VM : AllUsersItemViewModel<T>> :
    BaseVMFragment<VM>() {
    override val layoutId: Int = R.layout.fragment_all_user_items
    /**
     * When true, the toolbar shows addititonalToolbarString and toolbarTitleRes is not read.
     */
    open val isAddititonalType=false;
    open val addititonalToolbarString=""
    abstract val createListItems: (List<T>) -> List<ListItem>
    abstract val toolbarTitleRes: Int
    abstract val addDelegate: (PaginatedAdapter) -> Unit

    private val listItems = mutableListOf<ListItem>()
    /**
     * Built once per fragment, so it outlives the view; the listener only touches viewModel when
     * invoked, and the list counter delegate is registered before any subclass delegate.
     */
    private val listAdapter = PaginatedAdapter (
        paginationOffset = 5,
        loadMoreListener = {
            Log.d("scholled","scroll")
            viewModel.loadNextPage()
        }).apply {
        addDelegate(ListCounterAdapterDelegate())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.all_user_items_toolbar).apply {
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            if(!isAddititonalType) {
                title = getString(toolbarTitleRes)
            }else{
                title = addititonalToolbarString
            }

        }
        // Adds the subclass delegates to the shared adapter each time a view is created.
        addDelegate.invoke(listAdapter)

        // Kept hidden until the first non-null list reaches the observer below, which makes it
        // visible.
        view.findViewById<RecyclerView>(R.id.item_home_page_rv).visibility= View.GONE
        view.findViewById<RecyclerView>(R.id.item_home_page_rv).apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)
        }
        view.findViewById<RecyclerView>(R.id.item_home_page_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast holds because a LinearLayoutManager is set just above; the jump button
                // appears once the last visible index passes 3, e.g. index 4 shows it and index 3
                // hides it.
                setFloatingButtonVisibility((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
            }
        })


        view.findViewById<ImageButton>(R.id.scroll_fast_btn).setOnClickListener {
            view.findViewById<RecyclerView>(R.id.item_home_page_rv).scrollToPosition(0)
        }

        // The whole list is rebuilt from each emission, so the view model must post the full
        // accumulated list for earlier pages to stay visible.
        viewModel.listData.nonNullObserve(viewLifecycleOwner) { list ->
            listItems.clear()
            listItems.addAll(createListItems.invoke(list))
            listAdapter.setItems(listItems)
            listAdapter.notifyDataSetChanged()

            view.findViewById<RecyclerView>(R.id.item_home_page_rv).visibility= View.VISIBLE
        }
        // swipe state is observed but not used
        viewModel.swipeUpdateEnable.nonNullObserve(viewLifecycleOwner) {
        }
        // Starts the view model subscriptions that pick up the user id, request the first page and
        // feed listData.
        viewModel.observeData()
    }

    private fun setFloatingButtonVisibility(lastVisibleItemPosition: Int) {
        // if user has scrolled largely
        // show the floating button
        // otherwise hide it
        if (lastVisibleItemPosition > 3) {
            view!!.findViewById<ImageButton>(R.id.scroll_fast_btn).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageButton>(R.id.scroll_fast_btn).visibility = View.GONE
        }
    }
}

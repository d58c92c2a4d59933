/*
 * Configures the paginated all-items screen for hot products by overriding the
 * AllUserItemsFragment members: a Koin-injected view model, a delegate that renders hot-product
 * rows and reports taps, a one-to-one mapping from ProductHot to list items, and a toolbar title.
 */
package com.selrivik.presentation.screens.all_user_items.product_hot

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.presentation.screens.all_user_items.common.AllUserItemsFragment
import com.selrivik.presentation.screens.home.items.adapter_delegates.ProductHotAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductHotListItem
import com.selrivik.presentation.view_model.AllProductsHotViewModel
import org.koin.android.ext.android.inject

class AllProductsHotFragment :
    AllUserItemsFragment<ProductHot, AllProductsHotViewModel>() {

    override val viewModel: AllProductsHotViewModel by inject()
    /**
     * The tap callback passes the row's position and id to the view model, which handles
     * navigation; this lambda itself reads viewModel only when a tap occurs.
     */
    override val addDelegate: (PaginatedAdapter) -> Unit = {
        it.addDelegate(ProductHotAdapterDelegate { position, id ->
            viewModel.navigateToCard(position, id)
        })
    }
    override val createListItems: (List<ProductHot>) -> List<ListItem> = {
        it.map { action -> ProductHotListItem(action) }
    }
    override val toolbarTitleRes: Int = R.string.all_user_items_toolbar_title_new
}

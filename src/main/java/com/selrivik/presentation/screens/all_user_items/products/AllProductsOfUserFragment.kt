/*
 * Shows a paginated list of the user's products on the shared all-user-items screen. It gives the
 * base fragment an injected view model, a way to register the product row delegate, and a mapping
 * from products to list rows. Tapping a row passes its position and id to the view model so it can
 * navigate. Once the base view is set up, it watches the view model's list data and sets the
 * toolbar title from the first item's type.
 */
package com.selrivik.presentation.screens.all_user_items.products

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.Product
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.screens.all_user_items.common.AllUserItemsFragment
import com.selrivik.presentation.screens.home.items.adapter_delegates.ProductAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductListItem
import com.selrivik.presentation.view_model.AllProductsViewModel
import org.koin.android.ext.android.inject

open class AllProductsOfUserFragment : AllUserItemsFragment<Product, AllProductsViewModel>() {

    override val viewModel: AllProductsViewModel by inject()
    /**
     * Tapping a product row calls navigateToCard with that row's position and id.
     */
    override val addDelegate: (PaginatedAdapter) -> Unit = { adapter ->
        adapter.addDelegate(ProductAdapterDelegate { position, id ->
            viewModel.navigateToCard(position, id)
        })
    }
    override val createListItems: (List<Product>) -> List<ListItem> = {
        it.map { product -> ProductListItem(product) }
    }

    /**
     * Starting title. The observer below may replace it once data arrives.
     */
    override val toolbarTitleRes = R.string.all_user_items_toolbar_title_products

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The type of the first item decides the toolbar title
        viewModel.listData.nonNullObserve(viewLifecycleOwner) {
            // An empty list, or a type outside 1 to 4, leaves the current title as it is. For
            // example, a first item of type 3 or 4 gives the announcements title.
            when (it.firstOrNull()?.type) {
                1 ->
                    this.view!!.findViewById<Toolbar>(R.id.all_user_items_toolbar).setTitle(
                        R.string.all_user_items_toolbar_title_products
                    )
                2 ->
                    this.view!!.findViewById<Toolbar>(R.id.all_user_items_toolbar).setTitle(
                        R.string.all_user_items_toolbar_title_services
                    )
                3, 4 ->
                    this.view!!.findViewById<Toolbar>(R.id.all_user_items_toolbar).setTitle(
                        R.string.all_user_items_toolbar_title_annoucements
                    )
            }
        }
    }
}

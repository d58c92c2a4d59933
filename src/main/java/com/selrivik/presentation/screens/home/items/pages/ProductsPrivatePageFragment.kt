/*
 * Builds the private-products page on HomePageFragment. It reuses the same Product delegate and
 * list-item type as ProductsPageFragment and differs only in its injected view model and its
 * counter position, which is 1.
 */
package com.selrivik.presentation.screens.home.items.pages

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.domain.etnity.data.Product
import com.selrivik.presentation.screens.home.items.adapter_delegates.ProductAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductListItem
import com.selrivik.presentation.screens.home.items.common.HomePageFragment
import com.selrivik.presentation.view_model.ProductsPrivatePageViewModel
import org.koin.android.ext.android.inject

class ProductsPrivatePageFragment : HomePageFragment<Product, ProductsPrivatePageViewModel>() {

  override val viewModel: ProductsPrivatePageViewModel by inject()

  /**
   * The delegate's click callback forwards position and id to this page's own view model, so
   * navigation goes through ProductsPrivatePageViewModel.
   */
  override val addDelegate: (PaginatedAdapter) -> Unit = { adapter ->
    adapter.addDelegate(
      ProductAdapterDelegate { position, id ->
        viewModel.navigateToCard(position, id)
      },
    )
  }

  override val pagePositionForCounter: Int = 1

  /**
   * An empty input list gives an empty result.
   */
  override val createListItems: (List<Product>) -> List<ListItem> = { items ->
    items.map { ProductListItem(it) }
  }
}

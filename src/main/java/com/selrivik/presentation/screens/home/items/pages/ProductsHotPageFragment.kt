/*
 * Sets up a HomePageFragment for ProductHot data with a Koin-supplied view model, an adapter
 * delegate that routes card clicks to that view model, counter position 2 (its sibling pages use 0
 * and 1), and a ProductHot-to-list-item mapper.
 */
package com.selrivik.presentation.screens.home.items.pages

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.presentation.screens.home.items.adapter_delegates.ProductHotAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductHotListItem
import com.selrivik.presentation.screens.home.items.common.HomePageFragment
import com.selrivik.presentation.view_model.ProductsHotPageViewModel
import org.koin.android.ext.android.inject

class ProductsHotPageFragment : HomePageFragment<ProductHot, ProductsHotPageViewModel>() {

  override val viewModel: ProductsHotPageViewModel by inject()

  /**
   * The click callback passes the clicked position and id to navigateToCard unchanged.
   */
  override val addDelegate: (PaginatedAdapter) -> Unit = { adapter ->
    adapter.addDelegate(
      ProductHotAdapterDelegate { position, id ->
        viewModel.navigateToCard(position, id)
      },
    )
  }

  override val pagePositionForCounter: Int = 2

  /**
   * Maps items one-to-one in order, so an empty page yields an empty list.
   */
  override val createListItems: (List<ProductHot>) -> List<ListItem> = { items ->
    items.map { ProductHotListItem(it) }
  }
}

/*
 * Feeds the home page list of hot products: content comes from a stream in homeRepository, further
 * pages are requested with a count-based offset, and the total comes from the campaign count
 * stream. A tapped item is stored in productHotCardRepository before navigating to its card.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.presentation.screens.home.HomeFragmentDirections
import com.selrivik.presentation.screens.home.items.common.HomePageViewModel
import io.reactivex.Observable
import io.reactivex.Single

class ProductsHotPageViewModel(
    private val homeRepository: HomeRepository,
    private val productHotCardRepository: ProductHotCardRepository,
) : HomePageViewModel<ProductHot>() {

    override val observeContent: () -> Observable<List<ProductHot>> = {
        homeRepository.observeProductsHot()
    }

    override val singleRequest: (Int) -> Single<List<ProductHot>> = { lastId ->
        homeRepository.updateProductsHot(lastId)
    }

    /**
     * The offset is the number of loaded items, not an id: with 20 items loaded the next request
     * passes 20, and with a null list it passes 0.
     */
    override val getLastId: () -> Int = {
        listData.value?.size ?: 0
    }

    /**
     * position is one-based against listData, so position 1 selects index 0; the id argument is
     * ignored.
     */
    override val navigateToCard: (position: Int, id: Long) -> Unit = { position, _ ->
        productHotCardRepository.updateProductHot(listData.value!![position - 1])
        getNavigationEvent().postValue(HomeFragmentDirections.toProductHot())
    }

    override val observeTotalCount: () -> Observable<Int> = {
        homeRepository.observeTotalCampaigns()
    }

}

/*
 * Binds the generic home page list hooks to the products data in HomeRepository: the item stream,
 * page requests and the total trade count. Opening a card first loads the product's lazy fields
 * through SpheresRepository. It then stores the result in ProductCardRepository and posts a
 * navigation event to the product card screen.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.screens.home.items.common.HomePageViewModel
import com.selrivik.presentation.screens.home.items.pages.ProductsPageFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class ProductsPageViewModel(
    private val homeRepository: HomeRepository,
    val spheresRepository: SpheresRepository,
    val productCardRepository: ProductCardRepository
) :
    HomePageViewModel<Product>() {

    override val observeContent: () -> Observable<List<Product>> = { homeRepository.observeProducts() }
    override val singleRequest: (Int) -> Single<List<Product>> = { homeRepository.updateProducts(it) }
    /**
     * The next page starts after the items already loaded. For example, 20 loaded items give 20,
     * and no list yet gives 0.
     */
    override val getLastId: () -> Int = { listData.value?.let { it.size } ?: 0 }

    /**
     * Position counts from 1, so position 1 reads listData index 0. The Long argument is ignored,
     * and the subscription is kept in disposables.
     */
    override val navigateToCard: (Int, Long) -> Unit = { position, _ ->
        disposables += spheresRepository.loadLazyFieldsSingle(listData.value!![position - 1], listData.value!![position - 1].categoryId).subscribe({
            productCardRepository.updateProduct(it)
            navigationEvent.postValue(ProductsPageFragmentDirections.toProductCard())
        }, {
            it.printStackTrace()
            // When loading fails, the product is stored without its lazy fields, so navigation
            // still happens.
            productCardRepository.updateProduct(listData.value!![position - 1])
            navigationEvent.postValue(ProductsPageFragmentDirections.toProductCard())
        })
    }

    override val observeTotalCount: () -> Observable<Int> = { homeRepository.observeTotalTrade() }
}

/*
 * Feeds the private products home page from the private product streams in HomeRepository, and
 * gets its total from the private product count. Opening a card loads the product's lazy fields by
 * its categoryId through SpheresRepository. The loaded product goes to ProductCardRepository, and
 * then a navigation event to the private product card is posted.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.screens.home.items.common.HomePageViewModel
import com.selrivik.presentation.screens.home.items.pages.ProductsPrivatePageFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class ProductsPrivatePageViewModel(
    private val homeRepository: HomeRepository,
    val productCardRepository: ProductCardRepository,
    val spheresRepository: SpheresRepository
) :
    HomePageViewModel<Product>() {

    override val observeContent: () -> Observable<List<Product>> =
        { homeRepository.observeProductsPrivate() }
    override val singleRequest: (Int) -> Single<List<Product>> =
        { homeRepository.updateProductPrivate(it) }
    /**
     * The paging offset is the number of items already held, or 0 before any list arrives.
     */
    override val getLastId: () -> Int = { listData.value?.let { it.size } ?: 0 }

    /**
     * Position counts from 1, so position 3 reads listData index 2. The Long argument is unused.
     */
    override val navigateToCard: (Int, Long) -> Unit = { position, _ ->
        disposables += spheresRepository.loadLazyFieldsSingle(listData.value!![position - 1], listData.value!![position - 1].categoryId).subscribe({
            productCardRepository.updateProduct(it)
            navigationEvent.postValue(ProductsPrivatePageFragmentDirections.toProductPrivateCard())
        }, {
            // When loading fails, the product is stored without its lazy fields, and navigation
            // still happens.
            it.printStackTrace()
            productCardRepository.updateProduct(listData.value!![position - 1])
            navigationEvent.postValue(ProductsPrivatePageFragmentDirections.toProductPrivateCard())
        })
    }

    /**
     * The total shown comes from the private product count, not from the size of the loaded list.
     */
    override val observeTotalCount: () -> Observable<Int> =
        { homeRepository.observeTotalProductPrivate() }
}

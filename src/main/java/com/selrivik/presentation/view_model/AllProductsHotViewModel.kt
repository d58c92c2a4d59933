/*
 * Binds the shared all-items list view model to one user's hot products. The user id and the list
 * content both come from the all-products-hot repository, and pages are loaded by user id and
 * offset. A tapped item is handed to the card repository before the app navigates to its screen.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.repository.all_user_items.AllProductsHotRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.presentation.screens.all_user_items.common.AllUsersItemViewModel
import com.selrivik.presentation.screens.all_user_items.product_hot.AllProductsHotFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single

class AllProductsHotViewModel(
    private val allProductsHotRepository: AllProductsHotRepository,
    private val productHotCardRepository: ProductHotCardRepository) : AllUsersItemViewModel<ProductHot>() {

    override val observeContent: () -> Observable<List<ProductHot>> = {
        allProductsHotRepository.observeAllUserProductsHot()
    }

    /**
     * Takes the item at the tapped position from the current list, so listData must already hold
     * it; the id argument is not used.
     */
    override val navigateToCard: (position: Int, id: Long) -> Unit = { position, _ ->
        productHotCardRepository.updateProductHot(listData.value!![position])
        navigationEvent.postValue(AllProductsHotFragmentDirections.toProductHot())
    }

    override val observeUserID: (() -> Observable<Int>) = {
        allProductsHotRepository.observeUserId()
    }

    override val singleRequest: (id: Int, offset: Int) -> Single<List<ProductHot>> = { id, offset ->
        allProductsHotRepository.updateAllUserProductsHot(id, offset)
    }

    /**
     * The next page's offset is the number of items already loaded, for example 20 after one page
     * of 20; it is 0 before any data arrives.
     */
    override val getLastId: () -> Int = {
        listData.value?.size ?: 0
    }
}

/*
 * Binds the shared all-items list view model to one user's products. The user id, the content and
 * paged loading by user id and offset all go through the all-products repository. On a tap, the
 * spheres repository loads the product's lazy fields for its category. The enriched product, or
 * the plain list item if that load fails, is then stored in the card repository before navigating
 * to the card.
 */
package com.selrivik.presentation.view_model

import android.util.Log
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.screens.all_user_items.common.AllUsersItemViewModel
import com.selrivik.presentation.screens.all_user_items.products.AllProductsOfUserFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class AllProductsViewModel(
    private val allProductsRepository: AllProductsRepository,
    private val productCardRepository: ProductCardRepository,
    private val spheresRepository: SpheresRepository) : AllUsersItemViewModel<Product>() {

    override val observeContent: () -> Observable<List<Product>> = {
        allProductsRepository.observeAllUserProducts()
    }

    /**
     * The subscription is kept in disposables alongside the view model's other subscriptions.
     */
    override val navigateToCard: (position: Int, id: Long) -> Unit = { position, _ ->
        disposables += spheresRepository.loadLazyFieldsSingle(listData.value!![position], listData.value!![position].categoryId)
            .subscribe({
                productCardRepository.updateProduct(it)
                navigationEvent.postValue(AllProductsOfUserFragmentDirections.toProductCard())
            }, {
                it.printStackTrace()
                Log.d("clicked", "clicked")
                productCardRepository.updateProduct(listData.value!![position])
                navigationEvent.postValue(AllProductsOfUserFragmentDirections.toProductCard())
            })
    }

    override val observeUserID: (() -> Observable<Int>) = {
        allProductsRepository.observeUserId()
    }

    override val singleRequest: (id: Int, offset: Int) -> Single<List<Product>> = { id, offset ->
        allProductsRepository.updateAllUserProducts(id, offset)
    }

    /**
     * The offset equals the count of loaded items, or 0 while the list is empty.
     */
    override val getLastId: () -> Int = {
        listData.value?.size ?: 0
    }
}

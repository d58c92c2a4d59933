/*
 * Backs the card screen for a single product: the displayed product arrives through observeMain
 * into the base class's mainData, and the owner's other products are loaded by its ownerID. The
 * signed-in user is held in user, filled by the auth stream in init or by loadUser, and decides
 * whether the action button opens a chat or sign-in. Every handler that reads mainData.value!!
 * requires the product to be loaded first, or it throws. Each action first writes the selected
 * item into a repository and only then posts a navigation event, and every subscription is added
 * to disposables.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.presentation.screens.list_card.common.CardBaseViewModel
import com.selrivik.presentation.screens.list_card.product_private.ProductPrivateCardFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class ProductPrivateCardViewModel(
    private val productCardRepository: ProductCardRepository,
    private val allProductsRepository: AllProductsRepository,
    private val personCardRepository: PersonCardRepository,
    private val authRepository: AuthRepository,
    private val chatRepository: ChatRepository
) : CardBaseViewModel<Product>() {

    /**
     * Null, or a user with a null id, sends the action button to sign-in instead of chat.
     */
    var user: User? = null

    val isThisUserLiveData = MutableLiveData<Boolean>()

    override val observeMain: () -> Observable<Product> = {
        productCardRepository.observeProduct()
    }

    // Opens a chat with the product owner, or the sign-in screen when no user is logged in
    override val actionButtonClicked: () -> Unit = {
        if (user != null && user?.id != null) {
            // The owner is looked up by ownerID, and the built DialogItem is stored in
            // chatRepository before toChat is posted, so it is already in place when navigation
            // happens.
            disposables += personCardRepository.getPersonById(mainData.value!!.ownerID)
                .subscribe({ person ->
                    chatRepository.updateShowingDialog(
                        DialogItem(
                            person.userId,
                            person.image?.thumbUrl ?: person.image?.originalUrl,
                            "",
                            System.currentTimeMillis(),
                            person.id,
                            user!!.id!!,
                            person.userId,
                            person,
                            null,
                            null,
                            false,
                            true
                        )
                    )
                    getNavigationEvent().postValue(ProductPrivateCardFragmentDirections.toChat())
                }, {
                    // On failure no navigation is posted; the error goes only to the shared error
                    // handler.
                    it.printStackTrace()
                    getResponseErrorHandler().invoke(it)
                })
        } else {
            getNavigationEvent().postValue(ProductPrivateCardFragmentDirections.toSignIn())
        }
    }

    init {
        // Keeps user in step with the auth stream; a stream error is only printed, leaving user at
        // its last value.
        disposables += authRepository.observeUser()
            .subscribe({
                user = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * True when the given product has the same id as the one on display, e.g. id 7 matches a
     * displayed product with id 7.
     */
    override val checkThis: (Product) -> Boolean = {
        it.id == mainData.value?.id
    }

    override val getAdditionalContent: () -> Single<List<Product>> = {
        productCardRepository.getOwnerProducts(mainData.value!!.ownerID)
    }

    /**
     * The owner id and types are set on allProductsRepository before navigating, so the list
     * screen is configured for this owner.
     */
    override val showAllAdditionalContent: () -> Unit = {
        with(allProductsRepository) {
            updateUserId(mainData.value!!.ownerID)
            setTypes()
        }
        getNavigationEvent().postValue(ProductPrivateCardFragmentDirections.toAllAnnouncements())
    }

    /**
     * If the fetch by id fails, the cached item at position in additionalContent is used instead,
     * so the product card opens either way; position must be a valid index there.
     */
    override fun showAnotherItem(id: Int, position: Int) {
        disposables += productCardRepository.getProductById(id)
            .subscribe({
                productCardRepository.updateProduct(it)
                getNavigationEvent().postValue(ProductPrivateCardFragmentDirections.toProductCard())
            }, {
                it.printStackTrace()
                productCardRepository.updateProduct(
                    additionalContent.value!![position]
                )
                getNavigationEvent().postValue(ProductPrivateCardFragmentDirections.toProductCard())
            })
    }

    fun onSellerClicked(sellerId: Int) {
        // Navigation to the person card happens only when the lookup by sellerId succeeds.
        disposables += personCardRepository.getPersonById(sellerId)
            .subscribe({
                getNavigationEvent().postValue(ProductPrivateCardFragmentDirections.toPersonCard())
            }, {
                getResponseErrorHandler().invoke(it)
            })
    }

    fun loadUser() {
        // Reads the current user directly, overwriting whatever the auth stream last set.
        user = authRepository.getUser()
    }

}

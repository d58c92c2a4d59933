/*
 * Drives the product card screen on top of CardBaseViewModel: the shown product comes from
 * ProductCardRepository, and the owner's other products are loaded as additional content. User
 * actions open an order form, the seller's company card with its rating, an all-products list, or
 * another product card. Before posting navigation, each action writes the target data into the
 * matching repository. Every subscription goes into disposables. Most actions read mainData.value
 * with !!, so they need a loaded product.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.screens.list_card.common.CardBaseViewModel
import com.selrivik.presentation.screens.list_card.product.ProductCardFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class ProductCardViewModel(
    private val productCardRepository: ProductCardRepository,
    private val companyCardRepository: CompanyCardRepository,
    private val allProductsRepository: AllProductsRepository,
    private val spheresRepository: SpheresRepository,
    private val authRepository: AuthRepository,
    internal val orderFormRepository: OrderFormRepository
) : CardBaseViewModel<Product>() {

    override val observeMain: () -> Observable<Product> = {
        productCardRepository.observeProduct()
    }

    /**
     * Does nothing until a product is shown. It prepares the order form for that product, then
     * navigates; errors go to responseErrorHandler.
     */
    override val actionButtonClicked: () -> Unit = {
        if (mainData.value != null) disposables += orderFormRepository.getOrderForm(mainData.value!!)
            .subscribe(
                {
                    navigationEvent.postValue(
                        ProductCardFragmentDirections.toNewOrder()
                    )
                }, {
                    it.printStackTrace()
                    responseErrorHandler(it)
                }
            )
    }

    /**
     * Loads the other products of the shown product's owner; requires mainData to be set.
     */
    override val getAdditionalContent: () -> Single<List<Product>> = {
        productCardRepository.getOwnerProducts(mainData.value!!.ownerID)
    }

    /**
     * Holds the latest user emitted by observeUser; the subscription in init keeps it updated.
     */
    private var user: User? = null

    init {
        disposables += authRepository.observeUser().subscribe(
            {
                user = it
            }, {
                it.printStackTrace()
            }
        )
    }

    /**
     * Sets the owner id and the shown product's single type as filters, so the all-products screen
     * lists that owner's products of this type.
     */
    override val showAllAdditionalContent: () -> Unit = {
        allProductsRepository.updateUserId(mainData.value!!.ownerID)
        allProductsRepository.setTypes(listOf(mainData.value!!.type))
        navigationEvent.postValue(ProductCardFragmentDirections.toAllProducts())
    }

    /**
     * True only when the item's id equals the shown product's id.
     */
    override val checkThis: (item: Product) -> Boolean = {
        it.id == mainData.value?.id ?: false
    }

    /**
     * Filled by checkIsMy with whether the current user owns the shown product.
     */
    val isThisUserLiveData = MutableLiveData<Boolean>()

    fun checkIsMy() {
        val userId = authRepository.getUser().id
        val ownerId = mainData.value!!.ownerID

        // A null user id counts as not the owner; with user id 7 and owner id 7 the value posted
        // is true.
        isThisUserLiveData.postValue(if (userId != null) userId == ownerId else false)
    }

    /**
     * Fetches the company, then its rating in getCompanyScore, and only then navigates.
     */
    fun onSellerClicked(sellerId: Int) {
        disposables += companyCardRepository.getCompanyById(sellerId).subscribe(
            {
                getCompanyScore(it)
            }, {
                responseErrorHandler(it)
                it.printStackTrace()
            }
        )
    }

    /**
     * If loading the rating fails, the unrated company is stored instead, so the company card
     * opens either way.
     */
    private fun getCompanyScore(company: Company) {
        disposables += spheresRepository.loadCompanyRatingSingle(company).subscribe(
            {
                companyCardRepository.updateCompany(it)
                navigationEvent.postValue(
                    ProductCardFragmentDirections.toCompanyCard()
                )
            }, {
                companyCardRepository.updateCompany(company)
                navigationEvent.postValue(
                    ProductCardFragmentDirections.toCompanyCard()
                )
            }
        )
    }

    /**
     * Fetches fresh product data by id. On failure it falls back to the already loaded item at
     * position in additionalContent, taken as a 0-based index, and still navigates.
     */
    override fun showAnotherItem(id: Int, position: Int) {
        disposables += productCardRepository.getProductById(id).subscribe(
            {
                productCardRepository.updateProduct(it)
                navigationEvent.postValue(
                    ProductCardFragmentDirections.toProductCard()
                )
            }, {
                it.printStackTrace()
                productCardRepository.updateProduct(additionalContent.value!![position])
                navigationEvent.postValue(
                    ProductCardFragmentDirections.toProductCard()
                )
            }
        )
    }
}

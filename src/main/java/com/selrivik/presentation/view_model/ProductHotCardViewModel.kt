/*
 * Backs the hot-product card screen: the main item comes from the product-hot repository's stream,
 * while additional content is always an empty list and the other base hooks do nothing. Seller
 * navigation chains repositories: it looks up the company, loads its rating, stores the result in
 * the company card repository, then posts a navigation event, so the next screen reads what was
 * stored. Every subscription is added to the inherited disposables.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.screens.list_card.common.CardBaseViewModel
import com.selrivik.presentation.screens.list_card.product_hot.ProductHotPageFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class ProductHotCardViewModel(
    private val productHotCardRepository: ProductHotCardRepository,
    private val companyCardRepository: CompanyCardRepository,
    private val personCardRepository: PersonCardRepository,
    private val spheresRepository: SpheresRepository
): CardBaseViewModel<ProductHot>() {

    override val observeMain: () -> Observable<ProductHot> = {
        productHotCardRepository.observeProductHot()
    }

    override val actionButtonClicked: () -> Unit = {}

    /**
     * Emits an empty list on subscription, so this card shows no additional items.
     */
    override val getAdditionalContent: () -> Single<List<ProductHot>> = {
        Single.fromCallable {
            mutableListOf<ProductHot>()
        }
    }

    override val showAllAdditionalContent: () -> Unit = {}

    /**
     * Matches an item against the product currently held in mainData.
     */
    override val checkThis: (ProductHot) -> Boolean = {
        it.id == mainData.value?.id
    }

    override fun showAnotherItem(id: Int, position: Int) {}

    // Opens the company card; if no company has this id, falls back to the person card
    fun showSellerPage(id: Int) {
        // Any error from the company lookup is treated as no company and falls through to a person
        // lookup with the same id.
        disposables += companyCardRepository.getCompanyById(id).subscribe(
            {
                getCompanyRating(it)
            }, {
                it.printStackTrace()
                getPerson(id)
            }
        )
    }

    private fun getPerson(id: Int) {
        disposables += personCardRepository.getPersonById(id).subscribe(
            {
                // The person is stored before navigating so the person card finds it when it
                // opens.
                personCardRepository.updatePerson(it)
                navigationEvent.postValue(
                    ProductHotPageFragmentDirections.toPersonCard()
                )
            }, {
                it.printStackTrace()
                // Only this path hands an error to responseErrorHandler, and no navigation is
                // posted.
                responseErrorHandler(it)
            }
        )
    }

    private fun getCompanyRating(company: Company) {
        disposables += spheresRepository.loadCompanyRatingSingle(company).subscribe(
            {
                companyCardRepository.updateCompany(it)
                navigationEvent.postValue(
                    ProductHotPageFragmentDirections.toCompanyCard()
                )
            }, {
                it.printStackTrace()
                // If the rating fails to load, the company is stored without it and navigation
                // still goes ahead, so a rating error never blocks the company card.
                companyCardRepository.updateCompany(company)
                navigationEvent.postValue(
                    ProductHotPageFragmentDirections.toCompanyCard()
                )
            }
        )
    }
}

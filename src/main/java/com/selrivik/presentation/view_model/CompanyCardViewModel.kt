/*
 * Backs the company card screen by observing a company from CompanyCardRepository as the main item
 * and loading its products, services, vacancies, hot products and opinions into LiveData for the
 * view. One tab-position field selects the active list (0 products, 1 services, 2 vacancies, 3 hot
 * products), and onTabClicked, showAllAdditionalContent and showAnotherItem all switch on it.
 * Clicks hand the chosen data to another repository and then post a navigation direction. Several
 * methods dereference mainData with !!, so they must run only after the company has arrived.
 * destroyData resets every field and flushes the repository.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.CompanyAdditionalContent
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.Opinion
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.all_user_items.AllProductsHotRepository
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.all_user_items.AllVacanciesRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.presentation.screens.list_card.common.CardBaseViewModel
import com.selrivik.presentation.screens.list_card.company.CompanyPageFragmentDirections

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class CompanyCardViewModel(private val companyCardRepository: CompanyCardRepository
                                    ,private val productHotCardRepository: ProductHotCardRepository
                                    ,private val allProductsRepository: AllProductsRepository
                                    ,private val allProductsHotRepository: AllProductsHotRepository
                                    , private val allVacanciesRepository: AllVacanciesRepository
                                    , private val vacancyCardRepository: VacancyCardRepository
                                    , private val productCardRepository: ProductCardRepository
                                    ,private val authRepository: AuthRepository
                                    ,private val chatRepository: ChatRepository) :
    CardBaseViewModel<Company>()  {

    /**
     * The base class subscribes to this stream to fill mainData with the displayed company.
     */
    override val observeMain: () -> Observable<Company> = companyCardRepository::observeCompany

    /**
     * Starts false so the first getCompanyAdditionalContent call loads the content; it turns true
     * only when at least one of the four lists is non-empty.
     */
    val additionalContentVisisbility = MutableLiveData<Boolean>().also {it.postValue(false)}
    /**
     * Starts false so the first getCompanyAdditionalContent call loads opinions; it turns true
     * only when the company has at least one opinion.
     */
    val opinionsVisibility = MutableLiveData<Boolean>().also {it.postValue(false)}
    /**
     * Holds the active tab index and is cleared to null on destroy.
     */
    val additionalContentTabLayoutPosition = MutableLiveData<Int>().also { it.postValue(0) }

    val companyProductsData = MutableLiveData<List<Product>>()
    val companyServicesData = MutableLiveData<List<Product>>()
    val companyProductHot = MutableLiveData<List<ProductHot>>()
    val companyVacanciesData = MutableLiveData<List<Vacancy>>()
    val companyOpinionsLiveData = MutableLiveData<List<Opinion>>()
    /**
     * True when the signed-in user's id equals the company's userId, as set by checkIsMy.
     */
    val isThisUserLiveData = MutableLiveData<Boolean>().also { it.postValue(false) }

    val companyAdditionalContent = MutableLiveData<CompanyAdditionalContent>()

    /**
     * A user with a null id goes to sign-in first, because openChats needs a non-null user id.
     */
    override val actionButtonClicked: () -> Unit = {
        if (authRepository.getUser().id == null)
            navigationEvent.postValue(CompanyPageFragmentDirections.toSignIn())
        else
            openChats()
    }

    override val getAdditionalContent: () -> Single<List<Company>> = EmptyCompanyListLoader

    /**
     * This does nothing until content is loaded, because a null tab position or an empty list for
     * the active tab skips navigation.
     */
    override val showAllAdditionalContent: () -> Unit =  {
        if (additionalContentTabLayoutPosition.value != null) {
            when (additionalContentTabLayoutPosition.value) {
                0 -> {
                    if (!(companyProductsData.value.isNullOrEmpty())) {
                        // Tab 0 sets type 1 and tab 1 sets type 2 on the same repository, and both
                        // go to the same all-services screen.
                        allProductsRepository.updateUserId(mainData.value!!.id)
                        allProductsRepository.setTypes(listOf(1))
                        navigationEvent.postValue(CompanyPageFragmentDirections.toAllServices())
                    }
                }
                1 -> {
                    if (!(companyServicesData.value.isNullOrEmpty())) {
                        allProductsRepository.setTypes(listOf(2))
                        allProductsRepository.updateUserId(mainData.value!!.id)
                        navigationEvent.postValue(CompanyPageFragmentDirections.toAllServices())
                    }
                }
                2 -> {
                    if (!(companyVacanciesData.value.isNullOrEmpty())) {
                        allVacanciesRepository.updateUserId(mainData.value!!.id)
                        navigationEvent.postValue(CompanyPageFragmentDirections.toAllVacancies())
                    }
                }
                3 -> {
                    if (!(companyProductHot.value.isNullOrEmpty())) {
                        allProductsHotRepository.updateUserId(mainData.value!!.id)
                        navigationEvent.postValue(CompanyPageFragmentDirections.toAllPrdustsHot())
                    }
                }
            }
        }
    }

    /**
     * Matches an item against the company shown now, by id.
     */
    override val checkThis = { item: Company -> item.id == mainData.value?.id }

    /**
     * Does nothing when no company is loaded; otherwise it publishes a dialog for this company to
     * ChatRepository before navigating to the chat screen.
     */
    fun openChats() {
        if (mainData.value != null) {
            // The dialog image is the thumbnail, falling back to the original URL. It also carries
            // the current time, the company id, the current user's id (which must be non-null),
            // the company owner's userId and the company itself.
            chatRepository.updateShowingDialog(DialogItem(0,
                mainData.value!!.image?.thumbUrl ?: mainData.value!!.image?.originalUrl,
            "", System.currentTimeMillis(),
            mainData.value!!.id, authRepository.getUser().id!!,
            mainData.value!!.userId, null, mainData.value, null, false, true))
            navigationEvent.postValue(CompanyPageFragmentDirections.toChat())
        }
    }

    /**
     * Requires mainData to be set, since it is dereferenced with !!.
     */
    fun checkIsMy() {
        isThisUserLiveData.postValue(authRepository?.getUser()?.id == mainData.value!!.userId)
    }

    /**
     * Posts null or false to every field so that a reused view model shows no stale lists and the
     * next load runs again.
     */
    override fun destroyData() {
        super.destroyData()
        additionalContentTabLayoutPosition.postValue(null)
        additionalContentVisisbility.postValue(false)
        additionalContentTabLayoutPosition.postValue(null)
        opinionsVisibility.postValue(false)
        companyOpinionsLiveData.postValue(null)
        companyProductsData.postValue(null)
        companyServicesData.postValue(null)
        companyProductHot.postValue(null)
        companyVacanciesData.postValue(null)
        isThisUserLiveData.postValue(null)
        companyAdditionalContent.postValue(null)
        companyCardRepository.flushData()
    }

    /**
     * Each load runs only while its visibility flag is false. Content that has loaded and is
     * visible is not fetched again, but an empty result leaves the flag false, so the next call
     * retries.
     */
    fun getCompanyAdditionalContent() {
        if (additionalContentVisisbility.value == false) {
            disposables+= companyCardRepository.getPersonAdditionalContent(mainData.value!!.id)
                .subscribe({
                    companyAdditionalContent.postValue(it)
                    companyProductsData.postValue(it.products)
                    companyServicesData.postValue(it.services)
                    companyVacanciesData.postValue(it.vacancies)
                    companyProductHot.postValue(it.news)
                    // The first non-empty list becomes the active tab. For example, with no
                    // products but two services, the when picks 1; if all four lists are empty it
                    // falls back to 0.
                    additionalContentTabLayoutPosition.postValue(
                        when {
                            it.products.isNotEmpty() ->  0
                            it.products.isEmpty() && it.services.isNotEmpty() -> 1
                            it.products.isEmpty() && it.services.isEmpty() && it.vacancies.isNotEmpty() ->  2
                            it.products.isEmpty() && it.services.isEmpty() && it.vacancies.isEmpty() && it.news.isNotEmpty() ->  3
                            else -> 0
                        }
                    )
                    // The section is hidden only when all four lists are empty.
                    additionalContentVisisbility.postValue(!(it.products.isEmpty() && it.services.isEmpty() && it.vacancies.isEmpty() && it.news.isEmpty()))
                }, {
                    it.printStackTrace()
                    // Failures are printed and passed to the inherited error handler; the
                    // visibility flag stays false.
                    responseErrorHandler(it)
                })
        }
        if (opinionsVisibility.value == false) {
            disposables+= companyCardRepository.getOpinions(mainData.value!!.id)
                .subscribe({
                    companyOpinionsLiveData.postValue(it)
                    opinionsVisibility.postValue(!it.isNullOrEmpty())

                },{
                    it.printStackTrace()
                    responseErrorHandler(it)
                })
        }
    }

    fun onAllOpinionsClicked() {
        navigationEvent.postValue(CompanyPageFragmentDirections.toAllOpinions())
    }

    /**
     * Clicks on tabs whose list is null or empty are ignored, so the stored position always points
     * at a list that has items.
     */
    fun onTabClicked(position: Int) {
        when(position) {
            0 -> {
                if (!(companyProductsData.value.isNullOrEmpty())) {
                    additionalContentTabLayoutPosition.postValue(position)
                }
            }
            1 -> {
                if (!(companyServicesData.value.isNullOrEmpty())) {
                    additionalContentTabLayoutPosition.postValue(position)
                }
            }
            2 -> {
                if (!(companyVacanciesData.value.isNullOrEmpty())) {
                    additionalContentTabLayoutPosition.postValue(position)
                }
            }
            3 -> {
                if (!(companyProductHot.value.isNullOrEmpty())) {
                    additionalContentTabLayoutPosition.postValue(position)
                }
            }
        }
    }

    /**
     * Id is unused here. Position indexes into the list of the active tab, so that list must be
     * loaded and large enough.
     */
    override fun showAnotherItem(id: Int, position: Int) {
        if (additionalContentTabLayoutPosition.value != null)
            when(additionalContentTabLayoutPosition.value) {
                0 -> {
                    productCardRepository.updateProduct(companyProductsData.value!![position])
                    navigationEvent.postValue(CompanyPageFragmentDirections.toProductCard())
                }
                1 -> {
                    productCardRepository.updateProduct(companyServicesData.value!![position])
                    navigationEvent.postValue(CompanyPageFragmentDirections.toProductCard())
                }
                2 -> {
                    vacancyCardRepository.updateVacancy(companyVacanciesData.value!![position])
                    navigationEvent.postValue(CompanyPageFragmentDirections.toVacancy())
                }
                3 -> {
                    // The hot product goes to its own card repository and uses a separate
                    // destination from products and services.
                    productHotCardRepository.updateProductHot(companyProductHot.value!![position])
                    navigationEvent.postValue(CompanyPageFragmentDirections.toProductHot())
                }
            }
    }
}

/*
 * Mirrors the search repository's result streams into one LiveData per entity type, and asks the
 * repository to load pages of results for the selected section. Loading and display are split: the
 * load methods call the repository's update methods, and the lists reach the UI only through the
 * observe subscriptions set up in init. Clicks copy the chosen item into the matching card
 * repository and post a navigation event. searchRequest must be set before loadNextPage does
 * anything, and flushData resets the results and the request.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.domain.repository.search.SearchRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.extended_search.SearchResultFragmentDirections

import io.reactivex.rxkotlin.plusAssign

class SearchResultViewModel (
    internal val searchRepository: SearchRepository,
    private val personCardRepository: PersonCardRepository,
    private val productCardRepository: ProductCardRepository,
    private val vacancyCardRepository: VacancyCardRepository,
    private val resumeCardRepository: ResumeCardRepository,
    private val companyCardRepository: CompanyCardRepository,
    private val productHotCardRepository: ProductHotCardRepository,
    private val spheresRepository: SpheresRepository
) : BaseViewModel() {

    /**
     * Holds the latest value from observeFilterCount; nothing else in this class writes it.
     */
    var resultIndexCount = 0
    /**
     * Last section position from the repository; loadNextPage uses it to choose which entity type
     * to page.
     */
    var searchSectionIndex = 0
    /**
     * Stays null until set from outside the class; while it is null, loadNextPage does nothing,
     * and flushData sets it back to null.
     */
    internal var searchRequest: SearchEntitiesRequest? = null
    /**
     * These are var because flushData swaps in new instances, so any observer must subscribe again
     * after a flush. The init lambdas read the property on each emission, so later results go to
     * the new instance.
     */
    var productsResultData = MutableLiveData<List<Product>>()
    var productsHotResultData = MutableLiveData<List<ProductHot>>()
    var vacanciesResultData = MutableLiveData<List<Vacancy>>()
    var resumeResultData = MutableLiveData<List<Resume>>()
    var companiesResultData = MutableLiveData<List<Company>>()
    var personResultData = MutableLiveData<List<Person>>()
    var searchParams = 0

    init {

        // Every subscription is added to disposables, and postValue lets emissions arrive on any
        // thread.
        disposables += searchRepository.observeFilterCount()
            .subscribe({
                resultIndexCount = it
            }, StackTraceErrorLogger)

        disposables += searchRepository.observeSearchSectionPosition()
            .doOnNext(SearchResultSectionLoader(this))
            .subscribe({
                searchSectionIndex = it
            }, StackTraceErrorLogger)

        disposables += searchRepository.observeProducts()
            .subscribe({
                productsResultData.postValue(it)
            }, StackTraceErrorLogger)

        disposables += searchRepository.observeProductsHot()
            .subscribe({
                productsHotResultData.postValue(it)
            }, StackTraceErrorLogger)

        disposables += searchRepository.observeVacancies()
            .subscribe({
                vacanciesResultData.postValue(it)
            }, StackTraceErrorLogger)

        disposables += searchRepository.observeResumes()
            .subscribe({
                resumeResultData.postValue(it)
            }, StackTraceErrorLogger)

        disposables += searchRepository.observePersons()
            .subscribe({
                personResultData.postValue(it)
            }, StackTraceErrorLogger)

        disposables += searchRepository.observeCompanies()
            .subscribe({
                companiesResultData.postValue(it)
            }, StackTraceErrorLogger)

    }

    fun loadNextPage() {
        if (searchRequest != null) {
            // Moves the offset forward one page, for example startFrom 40 with pageSize 20 gives
            // 60. If pageSize is null the offset stays the same and the same page is requested
            // again; startFrom must be non-null here. The request object itself is changed, so the
            // new offset carries into the next call.
            searchRequest!!.startFrom = searchRequest!!.startFrom!! + (searchRequest!!.pageSize ?: 0)
            loadEntities(searchSectionIndex, searchRequest!!)
        }
    }

    internal fun loadEntities(sectionPositionInt: Int, searchRequest: SearchEntitiesRequest) {
        // Sections 3 to 7 map to hot products, vacancies, resumes, companies and persons. Any
        // other index, such as 0, 1 or a negative value, loads ordinary products.
        when (sectionPositionInt) {
            3 -> loadProductHotResult(searchRequest)
            4 -> loadVacanciesSearchResult(searchRequest)
            5 -> loadResumeSearchResult(searchRequest)
            6 -> loadCompanySearchResult(searchRequest)
            7 -> loadPersonSearchResult(searchRequest)
            else -> {
                loadProductSearchResult(searchRequest)
            }
        }
    }

    /**
     * Requires companiesResultData to hold a list with an entry at position. The company is first
     * enriched with its rating; if that fails, the list item is stored without the rating. Either
     * way the user lands on the company card.
     */
    fun onCompanyClick(position: Int, itemId: Long) {
        disposables += spheresRepository.loadCompanyRatingSingle(companiesResultData.value!![position])
            .subscribe({
                companyCardRepository.updateCompany(it)
                navigationEvent.postValue(SearchResultFragmentDirections.toCompanyCard())
            }, {
                companyCardRepository.updateCompany(companiesResultData.value!![position])
                navigationEvent.postValue(SearchResultFragmentDirections.toCompanyCard())
            })
    }

    fun onPersonClick(position: Int, itemId: Long) {
        // Stores the list item as is, with no extra load, then navigates.
        personCardRepository.updatePerson(personResultData.value!![position])
        navigationEvent.postValue(SearchResultFragmentDirections.toPersonCard())
    }

    fun onProductClick(position: Int, itemId: Long) {
        // Captured here so both callbacks branch on the type of the item that was clicked.
        val productSelected = productsResultData.value!![position]
        disposables += spheresRepository.loadLazyFieldsSingle(productsResultData.value!![position], productsResultData.value!![position].categoryId)
            .subscribe({
                productCardRepository.updateProduct(it)
                // Types 1 and 2 open the product card; every other type, including 0, opens the
                // private product card.
                when (productSelected.type) {
                    1 -> {
                        navigationEvent.postValue(SearchResultFragmentDirections.toProductCard())
                    }
                    2 -> {
                        navigationEvent.postValue(SearchResultFragmentDirections.toProductCard())
                    }
                    else -> {
                        navigationEvent.postValue(SearchResultFragmentDirections.toProductPrivateCard())
                    }
                }
            }, {
                it.printStackTrace()
                // On failure, the item from the list is stored without the lazy fields, and the
                // same type rule picks the screen.
                productCardRepository.updateProduct(productsResultData.value!![position])
                when (productSelected.type) {
                    1 -> {
                        navigationEvent.postValue(SearchResultFragmentDirections.toProductCard())
                    }
                    2 -> {
                        navigationEvent.postValue(SearchResultFragmentDirections.toProductCard())
                    }
                    else -> {
                        navigationEvent.postValue(SearchResultFragmentDirections.toProductPrivateCard())
                    }
                }
            })
    }

    fun onProductHotClick(position: Int, itemId: Long) {
        // Like the other direct clicks, this needs a loaded list and a valid position, or the !!
        // and index access throw.
        productHotCardRepository.updateProductHot(productsHotResultData.value!![position])
        navigationEvent.postValue(SearchResultFragmentDirections.toProductHot())
    }

    fun onResumeClick(position: Int, itemId: Long) {
        resumeCardRepository.updateResume(resumeResultData.value!![position])
        navigationEvent.postValue(SearchResultFragmentDirections.toResume())
    }

    fun onVacacncyClick(position: Int, itemId: Long) {
        vacancyCardRepository.updateVacancy(vacanciesResultData.value!![position])
        navigationEvent.postValue(SearchResultFragmentDirections.toVacancy())
    }

    /**
     * After this, loadNextPage stops until a new searchRequest is set. Fragments must re-observe
     * the new LiveData objects.
     */
    fun flushData() {
        productsResultData = MutableLiveData()
        productsHotResultData = MutableLiveData()
        vacanciesResultData = MutableLiveData()
        resumeResultData = MutableLiveData()
        companiesResultData = MutableLiveData()
        personResultData = MutableLiveData()
        searchRepository.flushResults()
        searchRequest = null
    }

    private fun loadProductSearchResult(searchRequest: SearchEntitiesRequest) {
        // The list this call returns goes to ProductListIgnorer, not to productsResultData; the
        // LiveData is filled only by the observeProducts subscription in init. A failure is
        // printed and then passed to responseErrorHandler.
        disposables += searchRepository.updateProducts(searchRequest)
            .subscribe(
                ProductListIgnorer,
                {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })
    }

    private fun loadProductHotResult(searchRequest: SearchEntitiesRequest) {
        // Same split as the product load: observeProductsHot in init sends the results to
        // productsHotResultData.
        disposables += searchRepository.updateProductsHot(searchRequest)
            .subscribe(
                ProductHotListIgnorer,
                {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })
    }

    private fun loadVacanciesSearchResult(searchRequest: SearchEntitiesRequest) {
        // Results reach vacanciesResultData through observeVacancies, not through this
        // subscription.
        disposables += searchRepository.updateVacancies(searchRequest)
            .subscribe(
                VacancyListIgnorer,
                {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })
    }

    private fun loadResumeSearchResult(searchRequest: SearchEntitiesRequest) {
        // Results reach resumeResultData through observeResumes; errors go to the shared handler.
        disposables += searchRepository.updateResumes(searchRequest)
            .subscribe(
                ResumeListIgnorer,
                {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })
    }

    private fun loadCompanySearchResult(searchRequest: SearchEntitiesRequest) {
        // Results reach companiesResultData through observeCompanies; onCompanyClick reads that
        // list.
        disposables += searchRepository.updateCompanies(searchRequest)
            .subscribe(
                CompanyListIgnorer,
                {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })
    }

    private fun loadPersonSearchResult(searchRequest: SearchEntitiesRequest) {
        // Results reach personResultData through observePersons; errors are printed and then
        // handed to responseErrorHandler.
        disposables += searchRepository.updatePersons(searchRequest)
            .subscribe(
                PersonListIgnorer,
                {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })
    }

}

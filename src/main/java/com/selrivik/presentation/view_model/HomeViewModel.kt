/*
 * Backs the home screen by copying the tab position, fast-search results and new-chat-event flags
 * from three repositories into LiveData. It also runs fast text searches, and turns the current
 * text query into a SearchEntitiesRequest stored in SearchRepository before posting a navigation
 * event. Tab changes are sent to MainRepository, and within this class only the init subscription
 * writes currentTabPositionData. Every subscription is added to the inherited disposables.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.domain.repository.main.MainRepository
import com.selrivik.domain.repository.search.SearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.home.HomeFragmentDirections
import io.reactivex.rxkotlin.plusAssign

class HomeViewModel(
    private val mainRepository: MainRepository,
    private val searchRepository: SearchRepository,
    private val chatEventsCache: ChatEventsCache
) : BaseViewModel() {

    /**
     * Starts at tab 0 so the comparisons in init and updateCurrentTab have a position to compare
     * against.
     */
    val currentTabPositionData = MutableLiveData<Int>().apply { postValue(0) }
    val fastSearchResultData = MutableLiveData<FastSearchIndexResult>()
    val searchProgressVisibilityData = MutableLiveData<Boolean>().apply { postValue(false) }
    val showFastSearchResult = MutableLiveData<Boolean>().apply { postValue(false) }
    val hasNewMessages = MutableLiveData<Boolean>().apply { postValue(false) }
    val textSearchQueryData = MutableLiveData<String>()

    init {
        disposables += mainRepository.observeTabPosition()
            .subscribe({
                // Posts only when the stream's position differs from the current one, so repeated
                // emissions of the same tab do not notify observers again.
                if (currentTabPositionData.value!! != it.tabPosition) {
                    currentTabPositionData.postValue(it.tabPosition)
                }
            }, Throwable::printStackTrace)

        disposables += searchRepository.observeFastSearchResult()
            .subscribe({
                fastSearchResultData.postValue(it)
            }, Throwable::printStackTrace)

        disposables += chatEventsCache.observeNewEvents()
            .subscribe({
                hasNewMessages.postValue(it)
            }, Throwable::printStackTrace)
    }

    fun updateCurrentTab(position: Int) {
        val previousPosition = currentTabPositionData.value ?: 0

        // Nothing is posted here; the new position comes back through the observeTabPosition
        // subscription in init, and an unchanged position is not sent to the repository.
        if (previousPosition != position) {
            mainRepository.updateTabPosition(position)
        }
    }

    fun onFilterClicked() {
        // Maps the current home tab to the extended search section
        val positionInGallery = when (currentTabPositionData.value) {
            0 -> 0
            1 -> 3
            2 -> 10
            3 -> 6
            4 -> 7
            5 -> 8
            6 -> 9
            else -> 0
        }
        // For example, tab 2 gives section 10 and tab 4 gives section 7, while a null or
        // out-of-range tab falls back to 0; the section is stored before the navigation event is
        // posted.
        searchRepository.updateSectionPosition(positionInGallery)

        navigationEvent.postValue(HomeFragmentDirections.toExtededSearch())
    }

    fun onCloseSearchClicked() {
        // A query that is null or blank is left as it is; only a non-blank query is cleared.
        textSearchQueryData.value?.let {
            if (it.isNotBlank()) {
                textSearchQueryData.postValue(null)
            }
        }

        showFastSearchResult.postValue(false)
        searchProgressVisibilityData.postValue(false)

        // Clearing the result as well as hiding the panel means a reopened panel does not show
        // stale results.
        fastSearchResultData.postValue(null)
    }

    fun textSearch(query: String) {
        // Only queries longer than three characters search: "abc" does nothing, "abcd" runs. The
        // old result is cleared and the progress indicator shown first.
        if (query.length > 3) {
            fastSearchResultData.postValue(null)
            searchProgressVisibilityData.postValue(true)

            disposables += searchRepository.fastSearch(query)
                .doFinally {
                    searchProgressVisibilityData.postValue(false)
                    showFastSearchResult.postValue(true)
                }
                .subscribe({
                    fastSearchResultData.postValue(it)
                }, {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })
        }
    }

    fun updateSearchQuery(newText: String?) {
        textSearchQueryData.postValue(newText)
    }

    fun toCompaniesSearchResult() {
        // Builds the same request setEntityRequestDataAndNavigate would build for "companies" with
        // section 6 and no product types.
        val searchRequest = SearchEntitiesRequest(
            listOf("companies"),
            20,
            0,
            OrderSearchRequest(),
            null,
            null,
            textSearchQueryData.value
        )
        searchRepository.updateSearchRequest(searchRequest)
        searchRepository.updateSearchSectionPosition(6)
        navigationEvent.postValue(HomeFragmentDirections.toSearchResult())
    }

    fun toProductHotSearchResult() {
        // Same shape as the helper's request, for "news" with section 3 and no product types.
        val searchRequest = SearchEntitiesRequest(
            listOf("news"),
            20,
            0,
            OrderSearchRequest(),
            null,
            null,
            textSearchQueryData.value
        )
        searchRepository.updateSearchRequest(searchRequest)
        searchRepository.updateSearchSectionPosition(3)
        navigationEvent.postValue(HomeFragmentDirections.toSearchResult())
    }

    fun toVacanciesSearchResult() {
        setEntityRequestDataAndNavigate("vacancies", 4)
    }

    fun toResumesSearchResult() {
        setEntityRequestDataAndNavigate("resumes", 5)
    }

    fun toCompanyProductsSearchResult() {
        setEntityRequestDataAndNavigate("goods", 0, listOf(1))
    }

    fun toCompanyServicesSearchResult() {
        setEntityRequestDataAndNavigate("goods", 1, listOf(2))
    }

    fun toPersonProductsSearchResult() {
        // Person products and person services share section 2 and differ only in the product type
        // list, 3 versus 4.
        setEntityRequestDataAndNavigate("goods", 2, listOf(3))
    }

    fun toPersonServicesSearchResult() {
        setEntityRequestDataAndNavigate("goods", 2, listOf(4))
    }

    fun toPersonSearchResult() {
        setEntityRequestDataAndNavigate("persons", 7)
    }

    private fun setEntityRequestDataAndNavigate(
        field: String,
        sectionPosition: Int,
        productsTypes: List<Int>? = null
    ) {
        // Reads the query from textSearchQueryData.value at call time; a value just given to
        // postValue may not be visible here until the main thread applies it.
        val searchRequest = SearchEntitiesRequest(
            listOf(field),
            20,
            0,
            OrderSearchRequest(),
            null,
            productsTypes,
            textSearchQueryData.value
        )
        // The request and section are stored before navigation is posted, so both are already set
        // when the search-result destination is requested.
        searchRepository.updateSearchRequest(searchRequest)
        searchRepository.updateSearchSectionPosition(sectionPosition)
        navigationEvent.postValue(HomeFragmentDirections.toSearchResult())
    }

    /**
     * Hides the fast-search panel and resets all eight MainRepository navigation triggers to
     * false.
     */
    fun clearNavigationData() {
        showFastSearchResult.postValue(false)
        mainRepository.navigateTriggerSignIn(false)
        mainRepository.navigateTriggerSignUp(false)
        mainRepository.navigateTriggerToChats(false)
        mainRepository.navigateTriggerToCompanyCard(false)
        mainRepository.navigateTriggerToPersonCard(false)
        mainRepository.navigateTriggerToIncomingOrders(false)
        mainRepository.navigateTriggerToOutgoingOrders(false)
        mainRepository.navigateTriggerToProfileEdit(false)
    }
}

/*
 * Drives the home screen's companies page: it feeds companies from the home repository into the
 * shared paging base and keeps a separate top-rated list in ratingListLiveData. On start, when the
 * rating list is empty, it refreshes that list first and then loads companies, whether or not the
 * rating refresh succeeded. Opening a card from either list fetches the company's rating, stores
 * the result in the card repository and posts navigation; if the fetch fails, it stores the list's
 * own company and still navigates.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.screens.home.HomeFragmentDirections
import com.selrivik.presentation.screens.home.items.common.HomePageViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class CompaniesPageViewModel(
    private val homeRepository: HomeRepository,
    internal val companyRepository: CompanyCardRepository,
    internal val spheresRepository: SpheresRepository
) : HomePageViewModel<Company>() {
    override val observeContent: () -> Observable<List<Company>> = { homeRepository.observeCompanies() }
    val ratingListLiveData: MutableLiveData<List<Company>> = MutableLiveData()

    init {
        // The subscription is kept in disposables so it ends with the view model; errors are only
        // printed and leave ratingListLiveData unchanged.
        disposables += homeRepository.observeRatingListCompaniesOnMain()
            .subscribe(
                { ratingListLiveData.postValue(it) },
                { it.printStackTrace() }
            )
    }

    override val singleRequest: (lastId: Int) -> Single<List<Company>> = {
        homeRepository.updateCompanies(it)
    }

    /**
     * The next request's offset is the number of items already loaded, so 20 loaded companies give
     * 20, and an empty or unset list gives 0.
     */
    override val getLastId: () -> Int = {
        listData.value?.size ?: 0
    }

    // The card position is offset by 2 relative to listData
    override val navigateToCard: (position: Int, id: Long) -> Unit = { position, id ->
        disposables += spheresRepository.loadCompanyRatingSingle(listData.value!![position - 2])
            .subscribe(
                {
                    companyRepository.updateCompany(it)
                    navigationEvent.postValue(HomeFragmentDirections.toCompanyCard())
                },
                {
                    companyRepository.updateCompany(listData.value!![position - 2])
                    navigationEvent.postValue(HomeFragmentDirections.toCompanyCard())
                }
            )
    }

    override val observeTotalCount: () -> Observable<Int> = {
        homeRepository.observeTotalCompanies()
    }

    override fun loadOnStart() {
        // When the rating list already holds items, both refreshes are skipped, so companies are
        // not reloaded here either.
        if (ratingListLiveData.value.isNullOrEmpty()) {
            disposables += homeRepository.updateRatingCompanyListOnMain()
                .doFinally { loadCompanies() }
                .subscribe(
                    {},
                    {
                        it.printStackTrace()
                        responseErrorHandler.invoke(it)
                    }
                )
        }
    }

    /**
     * Calls updateCompanies with no argument, unlike singleRequest, which passes the current list
     * size.
     */
    private fun loadCompanies() {
        disposables += homeRepository.updateCompanies().subscribe(
            {},
            {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            }
        )
    }

    fun navigateToAllTopCompanies() {
        navigationEvent.postValue(HomeFragmentDirections.toRating())
    }

    fun navigateToCompanyFromTop(position: Int, id: Long) {
        // position indexes ratingListLiveData directly, without the offset of 2 used by
        // navigateToCard, and id is not used.
        disposables += spheresRepository.loadCompanyRatingSingle(ratingListLiveData.value!![position])
            .subscribe({
                companyRepository.updateCompany(it)
                navigationEvent.postValue(HomeFragmentDirections.toCompanyCard())
            }, {
                companyRepository.updateCompany(ratingListLiveData.value!![position])
                navigationEvent.postValue(HomeFragmentDirections.toCompanyCard())
            })
    }
}

/*
 * Shows the top-rated companies and opens the one the user picks. init forwards every rating-list
 * emission from HomeRepository into companiesData. updateTopRatedCompanies only triggers a
 * refresh, whose result arrives through that same stream. navigateToCompany reads the list back by
 * index.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.home.top_rated.TopRatedCompaniesFragmentDirections
import io.reactivex.rxkotlin.plusAssign

class TopRatedCompaniesViewModel constructor(
    private val homeRepository: HomeRepository,
    private val companyCardRepository: CompanyCardRepository,
) : BaseViewModel() {

    val companiesData = MutableLiveData<List<Company>>()

    init {
        disposables += homeRepository.observeRatingListCompanies()
            .subscribe({
                companiesData.postValue(it)
            }, {
                it.printStackTrace()
                responseErrorHandler(it)
            })
    }

    fun updateTopRatedCompanies() {
        disposables += homeRepository.updateRatingCompanyList()
            .subscribe({}, {
                it.printStackTrace()
                responseErrorHandler(it)
            })
    }

    fun navigateToCompany(position: Int) {
        // The company is handed to CompanyCardRepository before navigation is posted. position
        // must index a list already set in companiesData, or the !! or the list access throws.
        companyCardRepository.updateCompany(companiesData.value!![position])
        navigationEvent.postValue(TopRatedCompaniesFragmentDirections.toCompanyCard())
    }


}

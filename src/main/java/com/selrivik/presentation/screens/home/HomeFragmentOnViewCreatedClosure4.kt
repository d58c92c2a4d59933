package com.selrivik.presentation.screens.home

import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.presentation.screens.home.adapter.FastSearchResultAdapterDelegate
import com.selrivik.presentation.screens.home.adapter.FastSearchResultListItem

internal class HomeFragmentOnViewCreatedClosure4(
    val fragment: HomeFragment
): (FastSearchIndexResult) -> Unit {
    override fun invoke(it: FastSearchIndexResult) {
        fragment.fastSearchResultAdapter = DifferAdapter()
        fragment.fastSearchResultAdapter.addDelegate(FastSearchResultAdapterDelegate())

        // Counts above 20 all share the suffix of 20
        fragment.fastSearchResultAdapter.setItems(
            listOf(
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_companies),
                    count = it.companiesCount,
                    countSuffix = if (it.companiesCount<=20) fragment.getFastSearchSuffix(it.companiesCount) else fragment.getFastSearchSuffix(20),
                    onClick = HomeFragmentOnViewCreatedSpecialInlinedApplyLambda4x1(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_persons),
                    count = it.personsCount,
                    countSuffix = if (it.personsCount<=20) fragment.getFastSearchSuffix(it.personsCount) else fragment.getFastSearchSuffix(20),
                    onClick = HomeFragmentOnViewCreatedSpecialInlinedApplyLambda4x2(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_company_products),
                    count = it.companyProductsCount,
                    countSuffix = if (it.companyProductsCount<=20) fragment.getFastSearchSuffix(it.companyProductsCount) else fragment.getFastSearchSuffix(20),
                    onClick = HomeFragmentOnViewCreatedSpecialInlinedApplyLambda4x3(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_company_services),
                    count = it.companyServicesCount,
                    countSuffix = if (it.companyServicesCount<=20) fragment.getFastSearchSuffix(it.companyServicesCount) else fragment.getFastSearchSuffix(20),
                    onClick = CompanyServicesClick(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_person_products),
                    count = it.personProductsCount,
                    countSuffix = if (it.personProductsCount<=20) fragment.getFastSearchSuffix(it.personProductsCount) else fragment.getFastSearchSuffix(20),
                    onClick = PersonProductsClick(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_person_services),
                    count = it.personServicesCount,
                    countSuffix = if (it.personServicesCount<=20) fragment.getFastSearchSuffix(it.personServicesCount) else fragment.getFastSearchSuffix(20),
                    onClick = PersonServicesClick(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_vacancies),
                    count = it.vacanciesCount,
                    countSuffix = if (it.vacanciesCount<=20) fragment.getFastSearchSuffix(it.vacanciesCount) else fragment.getFastSearchSuffix(20),
                    onClick = VacanciesClick(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_resume),
                    count = it.resumesCount,
                    countSuffix = if (it.resumesCount<=20) fragment.getFastSearchSuffix(it.resumesCount) else fragment.getFastSearchSuffix(20),
                    onClick = ResumesClick(it, this)
                ),
                FastSearchResultListItem(
                    label = fragment.getString(R.string.search_fast_result_news),
                    count = it.newsCount,
                    countSuffix = if (it.newsCount<=20) fragment.getFastSearchSuffix(it.newsCount) else fragment.getFastSearchSuffix(20),
                    onClick = NewsClick(it, this)
                ),
            )
        )

        fragment.fastSearchResultAdapter.notifyDataSetChanged()
        val recyclerview: RecyclerView = fragment.view!!.findViewById(R.id.home_fast_search_result_rv)
        recyclerview.adapter = fragment.fastSearchResultAdapter
    }
}

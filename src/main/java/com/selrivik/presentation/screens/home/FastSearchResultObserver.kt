/*
 * Turns each fast-search index result into a nine-row list on the home screen, one row per result
 * category with its label, count and a count-dependent suffix. On every result it builds a fresh
 * adapter, stores it in the fragment's fastSearchResultAdapter field, fills it and then attaches
 * it to the result RecyclerView. Each row's action is a click object holding the same result and
 * this observer. That object reaches the view model through the public fragment property and only
 * navigates when its category count is above zero.
 */
package com.selrivik.presentation.screens.home

import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.presentation.screens.home.adapter.FastSearchResultAdapterDelegate
import com.selrivik.presentation.screens.home.adapter.FastSearchResultListItem

/**
 * fragment is public so the click objects built below can call its view model; the fragment's view
 * must exist whenever a result arrives.
 */
internal class FastSearchResultObserver(
    val fragment: HomeFragment
): (FastSearchIndexResult) -> Unit {
    /**
     * Row order is fixed: companies, persons, company products, company services, person products,
     * person services, vacancies, resumes, news. Suffix example: a count of 7 uses
     * getFastSearchSuffix(7), while 35 uses getFastSearchSuffix(20); counts of 20 or less,
     * negatives included, pass through unchanged.
     */
    override fun invoke(it: FastSearchIndexResult) {
        // A new adapter replaces the previous one on each result, so old rows are dropped rather
        // than diffed against the new list.
        fragment.fastSearchResultAdapter = DifferAdapter()
        fragment.fastSearchResultAdapter.addDelegate(FastSearchResultAdapterDelegate())

        // Counts above 20 all share the suffix of 20
        fragment.fastSearchResultAdapter.setItems(
            mutableListOf(
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_companies),
                    value = it.companiesCount,
                    suffix = if (it.companiesCount<=20) fragment.getFastSearchSuffix(it.companiesCount) else fragment.getFastSearchSuffix(20),
                    action = CompaniesClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_persons),
                    value = it.personsCount,
                    suffix = if (it.personsCount<=20) fragment.getFastSearchSuffix(it.personsCount) else fragment.getFastSearchSuffix(20),
                    action = PersonsClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_company_products),
                    value = it.companyProductsCount,
                    suffix = if (it.companyProductsCount<=20) fragment.getFastSearchSuffix(it.companyProductsCount) else fragment.getFastSearchSuffix(20),
                    action = CompanyProductsClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_company_services),
                    value = it.companyServicesCount,
                    suffix = if (it.companyServicesCount<=20) fragment.getFastSearchSuffix(it.companyServicesCount) else fragment.getFastSearchSuffix(20),
                    action = CompanyServicesClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_person_products),
                    value = it.personProductsCount,
                    suffix = if (it.personProductsCount<=20) fragment.getFastSearchSuffix(it.personProductsCount) else fragment.getFastSearchSuffix(20),
                    action = PersonProductsClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_person_services),
                    value = it.personServicesCount,
                    suffix = if (it.personServicesCount<=20) fragment.getFastSearchSuffix(it.personServicesCount) else fragment.getFastSearchSuffix(20),
                    action = PersonServicesClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_vacancies),
                    value = it.vacanciesCount,
                    suffix = if (it.vacanciesCount<=20) fragment.getFastSearchSuffix(it.vacanciesCount) else fragment.getFastSearchSuffix(20),
                    action = VacanciesClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_resume),
                    value = it.resumesCount,
                    suffix = if (it.resumesCount<=20) fragment.getFastSearchSuffix(it.resumesCount) else fragment.getFastSearchSuffix(20),
                    action = ResumesClick(it, this)
                ),
                FastSearchResultListItem(
                    prefix = fragment.getString(R.string.search_fast_result_news),
                    value = it.newsCount,
                    suffix = if (it.newsCount<=20) fragment.getFastSearchSuffix(it.newsCount) else fragment.getFastSearchSuffix(20),
                    action = NewsClick(it, this)
                ),
            )
        )

        fragment.fastSearchResultAdapter.notifyDataSetChanged()
        // view!! throws if the observer fires while the fragment has no view, for example before
        // onCreateView or after its view is destroyed.
        val recyclerview: RecyclerView = fragment.view!!.findViewById(R.id.home_fast_search_result_rv)
        // Attaching here means the RecyclerView only shows rows after the adapter has been fully
        // filled.
        recyclerview.adapter = fragment.fastSearchResultAdapter
    }
}

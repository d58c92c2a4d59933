/*
 * Declares the search data contract: setters paired with observers for two section positions, the
 * filter count and the current request, and for each entity type an update call that fetches a
 * page and returns it as a Single alongside an observe call that streams the held list. It also
 * covers a fast search that yields per-section counts and flushResults to clear what is held.
 */
package com.selrivik.domain.repository.search

import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy

import io.reactivex.Observable
import io.reactivex.Single

interface SearchRepository {
    /**
     * Feeds observeSectionPosition only; it is a separate value from updateSearchSectionPosition,
     * which feeds observeSearchSectionPosition.
     */
    fun updateSectionPosition(position: Int)
    fun observeSectionPosition(): Observable<Int>

    /**
     * Each update call publishes the response's total result count to observeFilterCount.
     */
    fun updateProducts(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Product>>
    fun updateFilterCount(count: Int)
    fun observeFilterCount(): Observable<Int>
    fun updateSearchRequest(searchEntitiesRequest: SearchEntitiesRequest)
    fun observeSearchRequest(): Observable<SearchEntitiesRequest>
    fun observeProducts(): Observable<List<Product>>

    fun updateProductsHot(searchEntitiesRequest: SearchEntitiesRequest): Single<List<ProductHot>>

    fun observeProductsHot(): Observable<List<ProductHot>>

    fun observeVacancies(): Observable<List<Vacancy>>
    fun updateVacancies(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Vacancy>>

    fun observeResumes(): Observable<List<Resume>>
    fun updateResumes(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Resume>>

    fun observeCompanies(): Observable<List<Company>>
    fun updateCompanies(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Company>>

    fun observePersons(): Observable<List<Person>>
    fun updatePersons(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Person>>

    fun observeFastSearchResult(): Observable<FastSearchIndexResult>
    /**
     * Yields counts per section for the query, not the found items.
     */
    fun fastSearch(string: String): Single<FastSearchIndexResult>
    fun observeSearchSectionPosition(): Observable<Int>
    fun updateSearchSectionPosition(searchSectionPosition: Int)
    /**
     * Resets the held results and the current request, but not the filter count or the positions.
     */
    fun flushResults()
}

/*
 * Serves search results by calling SearchService, mapping each response into domain lists with
 * RxListNewMapper, and handing them to SearchCache, whose observe streams the screens read. Each
 * entity update method runs the same chain: fetch, unwrap through BaseResponse.fetchResult, push
 * the total result count to the filter-count relay, map, then choose between the cache's reset and
 * update call by the request's startFrom offset. Positions, the filter count and the current
 * request live in BehaviorRelays, so a new subscriber gets the latest value at once. flushResults
 * clears the cache and replaces the request relay.
 */
package com.selrivik.domain.repository.search

import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.request.search.SearchRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.search.SearchResultItemResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.SearchCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.SearchParams
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.Single

import com.selrivik.performOnBackgroundOutOnMain

class SearchRepositoryImpl(
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val searchCache: SearchCache,
    private val genericCache: GenericCache,
    private val spheresRepository: SpheresRepository
) : SearchRepository {

    /**
     * Backs observeSearchSectionPosition; it is independent of sectionRelay, so a value sent to
     * one is never seen by the other.
     */
    private val searchSectionRelay = BehaviorRelay.create<Int>()

    /**
     * A var rather than a val because flushResults swaps in a new relay; an Observable taken from
     * observeSearchRequest before a flush stays on the old relay and receives no later requests.
     */
    private var searchEntitiesRequestRelay = BehaviorRelay.create<SearchEntitiesRequest>()
    /**
     * Holds the totalResultsCount from whichever entity update last got a response, since every
     * update method writes here.
     */
    private val countRelay = BehaviorRelay.create<Int>()
    private val sectionRelay = BehaviorRelay.create<Int>()

    /**
     * A relay never completes or errors, so repeated accepts just replace the value replayed to
     * new subscribers.
     */
    override fun updateSectionPosition(position: Int) = sectionRelay.accept(position)
    override fun observeSectionPosition(): Observable<Int> {
        // hide() hands out a plain Observable, so callers cannot push values into the relay.
        return sectionRelay.hide()
    }

    override fun observeProducts(): Observable<List<Product>> =
        searchCache.observeProducts().performOnBackgroundOutOnMain()

    override fun updateProducts(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Product>> {
        return searchService
            .loadEntities(searchEntitiesRequest)
            .compose(BaseResponse.fetchResult())
            .map {
                // Runs as a side effect before mapping, so the count is published even if the
                // mapper then throws.
                updateFilterCount(it.totalResultsCount)
                // A new mapper is built for each response and receives the geo and spheres
                // repositories alongside the unwrapped response.
                RxListNewMapper().productListMapper.invoke(it, geoRepository, spheresRepository)
            }
            .flatMap {
                // Null or 0 counts as a first page: startFrom 0 routes to resetProducts, while
                // startFrom 20 routes to updateProducts. The Single emits whatever list that cache
                // call returns.
                if (searchEntitiesRequest.startFrom != null && searchEntitiesRequest.startFrom != 0)
                    searchCache.updateProducts(it)
                else
                    searchCache.resetProducts(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun updateFilterCount(count: Int) {
        countRelay.accept(count)
    }

    /**
     * Unlike observeSectionPosition, this stream goes through performOnBackgroundOutOnMain.
     */
    override fun observeFilterCount() = countRelay.hide().performOnBackgroundOutOnMain()

    override fun updateSearchRequest(searchEntitiesRequest: SearchEntitiesRequest) {
        searchEntitiesRequestRelay.accept(searchEntitiesRequest)
    }

    override fun observeSearchRequest(): Observable<SearchEntitiesRequest> {
        return searchEntitiesRequestRelay.hide()
    }

    override fun observeProductsHot(): Observable<List<ProductHot>> =
        searchCache.observeProductsHot().performOnBackgroundOutOnMain()

    /**
     * Same chain as updateProducts, but the hot mapper gets only geoRepository and the result goes
     * to the hot-product cache calls.
     */
    override fun updateProductsHot(searchEntitiesRequest: SearchEntitiesRequest): Single<List<ProductHot>> {
        return searchService
            .loadEntities(searchEntitiesRequest)
            .compose(BaseResponse.fetchResult())
            .map {
                updateFilterCount(it.totalResultsCount)
                RxListNewMapper().productHotListMapper.invoke(it, geoRepository)
            }
            .flatMap {
                if (searchEntitiesRequest.startFrom != null && searchEntitiesRequest.startFrom != 0)
                    searchCache.updateProductsHot(it)
                else
                    searchCache.resetProductsHot(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeVacancies() = searchCache.observeVacancies().performOnBackgroundOutOnMain()

    /**
     * The vacancy and resume mappers also receive genericCache, which the product mappers do not.
     */
    override fun updateVacancies(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Vacancy>> {
        return searchService
            .loadEntities(searchEntitiesRequest)
            .compose(BaseResponse.fetchResult())
            .map {
                updateFilterCount(it.totalResultsCount)
                RxListNewMapper().vacancyRxListMapper.invoke(it, geoRepository, genericCache)
            }
            .flatMap {
                if (searchEntitiesRequest.startFrom != null && searchEntitiesRequest.startFrom != 0)
                    searchCache.updateVacancies(it)
                else
                    searchCache.resetVacancies(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeResumes(): Observable<List<Resume>> =
        searchCache.observeResumes().performOnBackgroundOutOnMain()

    override fun updateResumes(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Resume>> {
        return searchService
            .loadEntities(searchEntitiesRequest)
            .compose(BaseResponse.fetchResult())
            .map {
                updateFilterCount(it.totalResultsCount)
                RxListNewMapper().resumeRxListMapper.invoke(it, geoRepository, genericCache)
            }
            .flatMap {
                if (searchEntitiesRequest.startFrom != null && searchEntitiesRequest.startFrom != 0)
                    searchCache.updateResumes(it)
                else
                    searchCache.resetResumes(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeCompanies() =
        searchCache.observeCompanies().performOnBackgroundOutOnMain()

    /**
     * The company mapper is the only one given all three of geoRepository, genericCache and
     * spheresRepository.
     */
    override fun updateCompanies(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Company>> {
        return searchService
            .loadEntities(searchEntitiesRequest)
            .compose(BaseResponse.fetchResult())
            .map { it ->
                updateFilterCount(it.totalResultsCount)
                RxListNewMapper().companyListMapper.invoke(
                    it,
                    geoRepository,
                    genericCache,
                    spheresRepository
                )
            }
            .flatMap {
                if (searchEntitiesRequest.startFrom != null && searchEntitiesRequest.startFrom != 0)
                    searchCache.updateCompanies(it)
                else
                    searchCache.resetCompanies(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observePersons() =
        searchCache.observePersons().performOnBackgroundOutOnMain()

    /**
     * Person results take the same startFrom split as the other entity types: null or 0 resets,
     * any other offset updates.
     */
    override fun updatePersons(searchEntitiesRequest: SearchEntitiesRequest): Single<List<Person>> {
        return searchService
            .loadEntities(searchEntitiesRequest)
            .compose(BaseResponse.fetchResult())
            .map {
                updateFilterCount(it.totalResultsCount)
                RxListNewMapper().personListMapper.invoke(
                    it,
                    geoRepository,
                    spheresRepository
                )
            }
            .flatMap { it ->
                if (searchEntitiesRequest.startFrom != null && searchEntitiesRequest.startFrom != 0)
                    searchCache.updatePersons(it)
                else
                    searchCache.resetPersons(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeFastSearchResult() =
        searchCache.observeFastSearchResult().performOnBackgroundOutOnMain()

    /**
     * Queries all sections at once with the raw string and keeps only a count per section before
     * storing the result in the cache.
     */
    override fun fastSearch(string: String): Single<FastSearchIndexResult> {
        return searchService.getSearchItems(
            SearchRequest(
                SearchParams.SEARCH_IN_ALL_SECTIONS,
                null,
                0,
                true,
                null,
                null,
                null,
                null,
                string,
                false,
                0
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                // Four buckets, one per goods source type; only their sizes are used below.
                val productNewList = arrayListOf<SearchResultItemResponse>()
                val productHotList = arrayListOf<SearchResultItemResponse>()
                val productSimpleList = arrayListOf<SearchResultItemResponse>()
                val productUniList = arrayListOf<SearchResultItemResponse>()

                // Null goods leaves every bucket empty, so all four product counts come out 0.
                it.documents.goods?.forEach {
                    // split goods by their source type
                    when(it.source.type){
                        // The when has no else, so a type outside 1 to 4 is counted nowhere: types
                        // [1, 1, 2, 5] give companyProductsCount 2 and companyServicesCount 1, and
                        // the 5 is dropped.
                        1 -> productNewList.add(it)
                        2 -> productHotList.add(it)
                        3 -> productSimpleList.add(it)
                        4 -> productUniList.add(it)
                    }

                }

                // Any of these lists may be null; the ?: 0 below turns a null list into a count of
                // 0.
                val companyList = it.documents.companies
                val personList = it.documents.persons
                val vacancyList = it.documents.vacancies
                val resumeList = it.documents.resumes
                val newsList = it.documents.news

                // Bucket mapping: type 1 goes to companyProductsCount, 2 to companyServicesCount,
                // 3 to personProductsCount and 4 to personServicesCount.
                FastSearchIndexResult(
                    companiesCount = companyList?.size ?: 0,
                    personsCount = personList?.size ?: 0,
                    companyProductsCount = productNewList.size,
                    companyServicesCount = productHotList.size,
                    personProductsCount = productSimpleList.size,
                    personServicesCount = productUniList.size,
                    vacanciesCount = vacancyList?.size ?: 0,
                    resumesCount = resumeList?.size ?: 0,
                    newsCount = newsList?.size ?: 0
                )

            }
            .flatMap {
                // The Single emits what the cache call returns, and observeFastSearchResult
                // subscribers read the stored value from the cache.
                searchCache.updateFastSearchResult(it)
            }
            .performOnBackgroundOutOnMain()
    }

    /**
     * No scheduler is applied here, unlike the cache-backed observe methods.
     */
    override fun observeSearchSectionPosition(): Observable<Int> = searchSectionRelay.hide()

    override fun updateSearchSectionPosition(searchSectionPosition: Int) =
        searchSectionRelay.accept(searchSectionPosition)



    /**
     * Only the request relay and the cache are reset; the count relay and both position relays
     * keep their last values.
     */
    override fun flushResults() {
        // The new relay holds no value, so the next observeSearchRequest subscriber gets nothing
        // until updateSearchRequest is called.
        searchEntitiesRequestRelay = BehaviorRelay.create<SearchEntitiesRequest>()
        searchCache.flushData()
    }

}

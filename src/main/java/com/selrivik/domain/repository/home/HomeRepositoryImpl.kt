/*
 * Connects a search API to a home-screen cache, one pair of methods per entity kind. Each observe
 * method streams a list or total held by HomeCache. Each update method fetches one page through
 * SearchService, unwraps it with BaseResponse.fetchResult, records the server's total count in the
 * cache, maps the raw result to domain objects with RxListNewMapper, and writes them back to the
 * cache. Observers therefore only see new data after an update call has written it. Every returned
 * stream passes through performOnBackgroundOutOnMain.
 */
package com.selrivik.domain.repository.home

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.home.HomeCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository

import io.reactivex.Observable
import io.reactivex.Single

import com.selrivik.performOnBackgroundOutOnMain

/**
 * Only searchService issues requests and only homeCache holds state; geoRepository,
 * spheresRepository and genericCache are never called here directly and are only handed to the
 * mapper functions.
 */
class HomeRepositoryImpl(
        private val searchService: SearchService,
        private val geoRepository: GeoRepository,
        private val homeCache: HomeCache,
        private val genericCache: GenericCache,
        private val spheresRepository: SpheresRepository
) :
        HomeRepository {
    /**
     * Emits whatever the products slot of the cache holds, so it shows nothing new until
     * updateProducts or another writer to that slot has run.
     */
    override fun observeProducts(): Observable<List<Product>> {
        return homeCache.observeProducts()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Loads one page of goods limited by DEF_LIMIT; lastElementId is both put into the request and
     * used below to choose between resetting and extending the cached list.
     */
    override fun updateProducts(lastElementId: Int): Single<List<Product>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                listOf("goods"), DEF_LIMIT, lastElementId, OrderSearchRequest(), null, searchWithTypes = listOf(1, 2)
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                // The total is written as a side effect inside map, before the list write in
                // flatMap, so total observers can see the new count first, and the count stays
                // written even if the later cache write fails.
                homeCache.updateTotalTrade(it.totalResultsCount)
                // A fresh RxListNewMapper is created for every emission; its productListMapper
                // receives the unwrapped result plus the geo and spheres repositories.
                RxListNewMapper().productListMapper.invoke(it, geoRepository,spheresRepository)
            }
            .flatMap {
                // Zero marks a first page. For example, calling with 0 replaces the cached list
                // through resetProducts, while calling with 20 passes the next page to
                // updateProducts. The Single emits whatever that cache call returns.
                if (lastElementId == 0) homeCache.resetProducts(it)
                else homeCache.updateProducts(it)
            }
            .performOnBackgroundOutOnMain()
    }


    override fun observeProductsPrivate(): Observable<List<Product>> {
        return homeCache.observeProductsPrivate()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Mirrors updateProducts, but asks for searchWithTypes 3 and 4 instead of 1 and 2 and writes
     * to the separate private list and total in the cache.
     */
    override fun updateProductPrivate(lastElementId: Int): Single<List<Product>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                listOf("goods"), DEF_LIMIT, lastElementId, OrderSearchRequest(), null, searchWithTypes = listOf(3, 4)
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                homeCache.updateTotalProductPrivate(it.totalResultsCount)
                RxListNewMapper().productListMapper.invoke(it, geoRepository,spheresRepository)
            }
            .flatMap {
                if (lastElementId == 0) homeCache.resetProductsPrivate(it)
                else homeCache.updateProductsPrivate(it)
            }
            .performOnBackgroundOutOnMain()
    }

    /**
     * Fed only by updateProductsHot, which stores "news" entities under the hot slot.
     */
    override fun observeProductsHot(): Observable<List<ProductHot>> {
        return homeCache.observeProductsHot()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Requests "news" with named arguments, leaving the other request fields at their defaults.
     * The count lands in the campaigns total, and the mapper here takes only geoRepository.
     */
    override fun updateProductsHot(lastElementId: Int): Single<List<ProductHot>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                pageSize = DEF_LIMIT,startFrom = lastElementId,entityTypes = listOf("news")
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                homeCache.updateTotalCampaigns(it.totalResultsCount)

                RxListNewMapper().productHotListMapper.invoke(it, geoRepository)
            }
            .flatMap {
                if (lastElementId == 0) homeCache.resetProductsHot(it)
                else homeCache.updateProductsHot(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeVacancies(): Observable<List<Vacancy>> {
        return homeCache.observeVacancies()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Same page, total, map and reset-or-update flow for "vacancies"; the vacancy mapper also
     * receives genericCache.
     */
    override fun updateVacancies(lastElementId: Int): Single<List<Vacancy>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                pageSize = DEF_LIMIT,startFrom = lastElementId,entityTypes = listOf("vacancies")
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                homeCache.updateTotalVacancies(it.totalResultsCount)

                RxListNewMapper().vacancyRxListMapper.invoke(it, geoRepository, genericCache)
            }
            .flatMap {
                if (lastElementId == 0) homeCache.resetVacancies(it)
                else homeCache.updateVacancies(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeResumes(): Observable<List<Resume>> {
        return homeCache.observeResumes()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Same flow for "resumes", again passing genericCache to the mapper.
     */
    override fun updateResumes(lastElementId: Int): Single<List<Resume>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                pageSize = DEF_LIMIT,startFrom = lastElementId,entityTypes = listOf("resumes")
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                homeCache.updateTotalResumes(it.totalResultsCount)

                RxListNewMapper().resumeRxListMapper.invoke(it, geoRepository, genericCache)
            }
            .flatMap {
                if (lastElementId == 0) homeCache.resetResumes(it)
                else homeCache.updateResumes(it)
            }
            .performOnBackgroundOutOnMain()
    }

    override fun observeCompanies(): Observable<List<Company>> {
        return homeCache.observeCompanies()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Same flow for "companies". This method, updateRatingCompanyList and
     * updateRatingCompanyListOnMain all write the companies total.
     */
    override fun updateCompanies(lastElementId: Int): Single<List<Company>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                pageSize = DEF_LIMIT,startFrom = lastElementId,entityTypes = listOf("companies")
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                homeCache.updateTotalCompanies(it.totalResultsCount)
                RxListNewMapper().companyListMapper.invoke(
                    it,
                    geoRepository,
                    genericCache,
                    spheresRepository
                )
            }
            .flatMap {
                if (lastElementId == 0) homeCache.resetCompanies(it)
                else homeCache.updateCompanies(it)
            }
            .performOnBackgroundOutOnMain()
    }




    /**
     * Reads the rating list, a cache slot kept apart from the paged companies list filled by
     * updateCompanies.
     */
    override fun observeRatingListCompanies(): Observable<List<Company>> {
        return homeCache.observeRatingListCompanies().performOnBackgroundOutOnMain()
    }

    /**
     * Takes no paging argument: it sends a null startFrom, RATING_LIMIT as page size and an order
     * carrying "DESC". It has no reset branch, so every call goes through
     * homeCache.updateRatingCompanyList.
     */
    override fun updateRatingCompanyList(): Single<List<Company>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(pageSize = RATING_LIMIT,entityTypes = listOf("companies"), startFrom = null, order = OrderSearchRequest(null, null, "DESC", null))
        )
            .compose(BaseResponse.fetchResult()).map {
                // Shares the companies total with updateCompanies, so after a rating refresh
                // observeTotalCompanies reports this request's count.
                homeCache.updateTotalCompanies(it.totalResultsCount)

                RxListNewMapper().companyListMapper.invoke(it, geoRepository, genericCache, spheresRepository)
            }.flatMap {
                homeCache.updateRatingCompanyList(it)
            }.flatMap {
                homeCache.updateRatingCompanyList(it)
            }
            .performOnBackgroundOutOnMain()

    }


    /**
     * Reads a third company slot, filled only by updateRatingCompanyListOnMain.
     */
    override fun observeRatingListCompaniesOnMain(): Observable<List<Company>> {
        return homeCache.observeRatingListCompaniesOnMain().performOnBackgroundOutOnMain()
    }

    /**
     * Sends the same request as updateRatingCompanyList but with ON_MAIN_LIMIT (3), and stores the
     * result in its own cache slot.
     */
    override fun updateRatingCompanyListOnMain(): Single<List<Company>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(pageSize = ON_MAIN_LIMIT,entityTypes = listOf("companies"), startFrom = null, order = OrderSearchRequest(null, null, "DESC", null))
        )
            .compose(BaseResponse.fetchResult()).map {
                // Also overwrites the shared companies total.
                homeCache.updateTotalCompanies(it.totalResultsCount)

                RxListNewMapper().companyListMapper.invoke(it, geoRepository, genericCache, spheresRepository)
            }.flatMap {
                homeCache.updateRatingCompanyListOnMain(it)
            }
            .performOnBackgroundOutOnMain()

    }

    override fun observePersons(): Observable<List<Person>> {
        return homeCache.observePersons()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Same paged flow for "persons"; zero resets the persons list through resetPersons.
     */
    override fun updatePersons(lastElementId: Int): Single<List<Person>> {
        return searchService.loadEntities(
            SearchEntitiesRequest(
                pageSize = DEF_LIMIT,startFrom = lastElementId,entityTypes = listOf("persons")
            )
        )
            .compose(BaseResponse.fetchResult())
            .map {
                homeCache.updateTotalPersons(it.totalResultsCount)

                RxListNewMapper().personListMapper.invoke(it, geoRepository,spheresRepository)
            }
            .flatMap {
                if (lastElementId == 0) homeCache.resetPersons(it)
                else homeCache.updatePersons(it)
            }
            .performOnBackgroundOutOnMain()
    }

    /**
     * Every total stream emits what the matching update method wrote in its map step; here that is
     * updateProducts.
     */
    override fun observeTotalTrade(): Observable<Int> {
        return homeCache.observeTotalTrade()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Written by updateProductPrivate.
     */
    override fun observeTotalProductPrivate(): Observable<Int> {
        return homeCache.observeTotalProductPrivate()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Written by updateProductsHot, so this count refers to the "news" search.
     */
    override fun observeTotalCampaigns(): Observable<Int> {
        return homeCache.observeTotalCampaigns()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Written by updateVacancies.
     */
    override fun observeTotalVacancies(): Observable<Int> {
        return homeCache.observeTotalVacancies()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Written by updateResumes.
     */
    override fun observeTotalResumes(): Observable<Int> {
        return homeCache.observeTotalResumes()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Written by three methods: updateCompanies and both rating-list updates, so the last one to
     * finish sets the value.
     */
    override fun observeTotalCompanies(): Observable<Int> {
        return homeCache.observeTotalCompanies()
            .performOnBackgroundOutOnMain()
    }

    /**
     * Written by updatePersons.
     */
    override fun observeTotalPersons(): Observable<Int> {
        return homeCache.observeTotalPersons()
            .performOnBackgroundOutOnMain()
    }

    companion object {
        /**
         * Page size for every paged update call.
         */
        private const val DEF_LIMIT = 20
        /**
         * Page size for the single rating-list request.
         */
        private const val RATING_LIMIT = 100
        /**
         * Page size for the short company list stored by updateRatingCompanyListOnMain.
         */
        private const val ON_MAIN_LIMIT = 3
    }
}

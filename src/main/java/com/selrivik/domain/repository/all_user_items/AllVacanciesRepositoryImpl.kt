/*
 * Loads one user's "vacancies" entities from the search service as Vacancy items, stores them in
 * AllVacanciesCache, and exposes that cache as an observable. Mapping relies on geoRepository and
 * genericCache. updateAllUserVacancies is the only method here that writes to the cache. The user
 * id relay is independent state that the load never reads, because userId is passed in directly.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllVacanciesCache
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.geo.GeoRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import com.selrivik.performOnBackgroundOutOnMain

class AllVacanciesRepositoryImpl(
    private val allVacanciesCache: AllVacanciesCache,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val genericCache: GenericCache
) : AllVacanciesRepository {

    /**
     * Created empty, so observeUserId emits only after updateUserId has been called. After that,
     * each new subscriber receives the latest id.
     */
    private val userIdRelay = BehaviorRelay.create<Int>()

    override fun observeUserId(): Observable<Int> =
        userIdRelay.hide()

    override fun updateUserId(userId: Int) {
        userIdRelay.accept(userId)
    }

    override fun observeAllUserVacancies(): Observable<List<Vacancy>> =
        allVacanciesCache
            .observeAllUserVacancies()
            .performOnBackgroundOutOnMain()

    /**
     * Sends the "vacancies" type, 20, fromId, and a list containing only userId, with all other
     * filters null.
     */
    override fun updateAllUserVacancies(userId: Int, fromId: Int): Single<List<Vacancy>> =
        searchService.loadEntities(
            SearchEntitiesRequest(
                listOf("vacancies"),
                20,
                fromId,
                OrderSearchRequest(),
                null,
                null,
                null,
                null,
                null,
                listOf(userId)
            )
        )
            .compose(BaseResponse.fetchResult<SearchEntitiesResponse>())
            .map {
                RxListNewMapper().vacancyRxListMapper(it, geoRepository, genericCache)
            }.flatMap {
                // Any fromId above zero, such as 20, goes to updateAllUserVacancies. Zero or a
                // negative value goes to resetAllUserVacancies.
                if (fromId > 0) {
                    allVacanciesCache.updateAllUserVacancies(it)
                } else {
                    allVacanciesCache.resetAllUserVacancies(it)
                }
            }.performOnBackgroundOutOnMain()
}

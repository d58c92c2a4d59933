/*
 * Loads one user's "resumes" entities from the search service as Resume items, stores them in
 * AllResumesCache, and exposes that cache as an observable. Mapping draws on both geoRepository
 * and genericCache. updateAllUserResumes is the only method here that writes to the cache. The
 * user id relay is independent of loading, because the load takes userId as an argument.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllResumesCache
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.repository.geo.GeoRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import com.selrivik.performOnBackgroundOutOnMain

class AllResumesRepositoryImpl(
    private val allResumesCache: AllResumesCache,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val genericCache: GenericCache
) : AllResumesRepository {

    /**
     * Has no starting value, so subscribers to observeUserId get nothing until updateUserId is
     * called. Later subscribers receive the most recent id at once.
     */
    private val userIdRelay = BehaviorRelay.create<Int>()

    override fun observeUserId(): Observable<Int> =
        userIdRelay.hide()

    override fun updateUserId(userId: Int) {
        userIdRelay.accept(userId)
    }

    override fun observeAllUserResumes(): Observable<List<Resume>> =
        allResumesCache
            .observeAllUserResumes()
            .performOnBackgroundOutOnMain()

    /**
     * Sends the "resumes" type, 20, fromId, and a list with only userId, leaving the remaining
     * filters null.
     */
    override fun updateAllUserResumes(userId: Int, fromId: Int): Single<List<Resume>> =
        searchService.loadEntities(
            SearchEntitiesRequest(
                listOf("resumes"),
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
                RxListNewMapper().resumeRxListMapper(it, geoRepository, genericCache)
            }.flatMap {
                // The branch depends only on fromId. For example, 40 calls updateAllUserResumes,
                // while 0 calls resetAllUserResumes.
                if (fromId > 0) {
                    allResumesCache.updateAllUserResumes(it)
                } else {
                    allResumesCache.resetAllUserResumes(it)
                }
            }.performOnBackgroundOutOnMain()
}

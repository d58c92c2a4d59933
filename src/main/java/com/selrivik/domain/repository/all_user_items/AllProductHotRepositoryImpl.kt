/*
 * Loads one user's "news" entities from the search service as ProductHot items, stores them in
 * AllProductsHotCache, and lets callers watch that cache. updateAllUserProductsHot is the only
 * method here that writes to the cache. observeAllUserProductsHot only reads from it. The user id
 * relay is separate state: updateAllUserProductsHot takes userId as an argument and never reads
 * the relay.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllProductsHotCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.repository.geo.GeoRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import com.selrivik.performOnBackgroundOutOnMain

class AllProductHotRepositoryImpl(
    private val allProductsHotCache: AllProductsHotCache,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository
) : AllProductsHotRepository {

    /**
     * A BehaviorRelay with no initial value, so observeUserId emits nothing until the first
     * updateUserId call. After that, it replays the latest id to each new subscriber.
     */
    private val userIdRelay = BehaviorRelay.create<Int>()

    override fun observeUserId(): Observable<Int> =
        userIdRelay.hide()

    override fun updateUserId(userId: Int) {
        userIdRelay.accept(userId)
    }

    override fun observeAllUserProductsHot(): Observable<List<ProductHot>> =
        allProductsHotCache
            .observeAllUserProductsHot()
            .performOnBackgroundOutOnMain()

    /**
     * The request carries the "news" type, 20, fromId, and a list holding only userId, with every
     * other filter null. fetchResult unwraps the response before geoRepository-aware mapping.
     */
    override fun updateAllUserProductsHot(userId: Int, fromId: Int): Single<List<ProductHot>> =
        searchService.loadEntities(
            SearchEntitiesRequest(
                listOf("news"),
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
                RxListNewMapper().productHotListMapper(it, geoRepository)
            }.flatMap {
                // A positive fromId, such as 40, goes to the cache's update method. A fromId of 0
                // or below goes to its reset method.
                if (fromId > 0) {
                    allProductsHotCache.updateAllUserProductsHot(it)
                } else {
                    allProductsHotCache.resetAllUserProductsHot(it)
                }
            }.performOnBackgroundOutOnMain()
}

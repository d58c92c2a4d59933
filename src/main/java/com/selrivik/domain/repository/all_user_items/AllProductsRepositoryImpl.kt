/*
 * Loads one user's "goods" entities from the search service as Product items, stores them in
 * AllProductsCache, and exposes that cache as an observable. The request also carries
 * productTypes, which setTypes stores between calls. setTypes must run before
 * updateAllUserProducts for a type filter to reach the request, and passing null sends no type
 * list. The user id relay is kept apart, and the load never reads it.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.AllProductsCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import com.selrivik.performOnBackgroundOutOnMain

class AllProductsRepositoryImpl(
    private val allProductsCache: AllProductsCache,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val spheresRepository: SpheresRepository
) : AllProductsRepository {

    /**
     * Created without an initial value, so observeUserId emits only after updateUserId has run
     * once. It then replays the last id to new subscribers.
     */
    private val userIdRelay = BehaviorRelay.create<Int>()

    /**
     * Read when the request is built, so one setTypes call affects every later load until it is
     * replaced.
     */
    private var productTypes: List<Int>? = null

    override fun observeUserId(): Observable<Int> =
        userIdRelay.hide()

    override fun updateUserId(userId: Int) {
        userIdRelay.accept(userId)
    }

    override fun setTypes(types: List<Int>?) {
        productTypes = types
    }

    override fun observeAllUserProducts(): Observable<List<Product>> =
        allProductsCache
            .observeAllUserProducts()
            .performOnBackgroundOutOnMain()

    /**
     * The request holds "goods", 20, fromId, productTypes, and a list containing only userId.
     * Mapping uses both geoRepository and spheresRepository.
     */
    override fun updateAllUserProducts(userId: Int, fromId: Int): Single<List<Product>> =
        searchService.loadEntities(
            SearchEntitiesRequest(
                listOf("goods"),
                20,
                fromId,
                OrderSearchRequest(),
                null,
                productTypes,
                null,
                null,
                null,
                listOf(userId)
            )
        )
            .compose(BaseResponse.fetchResult<SearchEntitiesResponse>())
            .map {
                RxListNewMapper().productListMapper(it, geoRepository, spheresRepository)
            }
            .flatMap {
                // A fromId above zero, such as 20, goes to updateAllUserProducts. A fromId of zero
                // or below goes to resetAllUserProductsHot on the same cache.
                if (fromId > 0) {
                    allProductsCache.updateAllUserProducts(it)
                } else {
                    allProductsCache.resetAllUserProductsHot(it)
                }
            }
            .performOnBackgroundOutOnMain()
}

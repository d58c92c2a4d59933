/*
 * Loads a user's incoming and outgoing orders and writes them into OrdersCache, which is what
 * callers observe. There are two load paths: the PHP service with the stored token and user id,
 * and the search service mapped through the data converters. Each update returns the list the
 * cache hands back, so observers see new data only after someone subscribes to an update. The
 * chains run through performOnBackgroundOutOnMain, and the showing order and deletions also go
 * through the cache or the services.
 */
package com.selrivik.domain.repository.orders

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BasePhPResponse
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.service.ApiPhpService
import com.selrivik.data.api.service.ItemsService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.cache.orders.OrdersCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.data_converters.generateOutgoingOrders
import com.selrivik.domain.data_converters.getIncomingOrders
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.data_converters.toUpdateRequest
import com.selrivik.domain.etnity.data.Order
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import com.selrivik.performOnBackgroundOutOnMain

class OrdersRepositoryImpl(
    private val apiPhpService: ApiPhpService,
    private val localStorage: UserLocalStorage,
    private val searchService: SearchService,
    private val ordersCache: OrdersCache,
    private val geoRepository: GeoRepository,
    private val spheresRepository: SpheresRepository,
    private val genericCache: GenericCache,
    private val itemsService: ItemsService,
    private val dictionaryRepository: OrderDictionaryRepository
): OrdersRepository {

    private val newApiEntityTypes = listOf("companies", "persons", "goods")

    /**
     * Only reads the cache and starts no request, so it emits nothing new until
     * updateIncomingOrders or updateIncomingOrdersNew stores a list.
     */
    override fun observeIncomingOrders(): Observable<List<Order>> = ordersCache.observeIncomingOrders()
        .performOnBackgroundOutOnMain()

    override fun updateIncomingOrders(): Single<List<Order>> = apiPhpService
            .getOrders(localStorage.userToken!!, localStorage.user.id!!, 0, 0, 100)
            .compose(BasePhPResponse.fetchResult())
            .map { orderList ->
                val products = orderList.map { it.goodId?.toInt() ?: 0 }.getProducts()
                // Products are looked up once for the whole page. An order with no goodId asks for
                // id 0, so ["7", null] becomes [7, 0].
                orderList.map { it.toDomain(products, true) }
            }
            .flatMap {
                // The value passed downstream is whatever the cache returns, not the mapped list
                // itself.
                ordersCache.updateIncomingOrders(it)
            }
            .performOnBackgroundOutOnMain()

    /**
     * Unlike the PHP path, a missing user id falls back to 0 here instead of throwing.
     */
    override fun updateIncomingOrdersNew(): Single<List<Order>> = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf("orders"), 300, 0, OrderSearchRequest(), null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null
            )
        )
        .compose(BaseResponse.fetchResult())
        .map {
            // The converter gets the repositories and search service so it can resolve each
            // order's related data while mapping.
            it.getIncomingOrders(
                geoRepository,
                spheresRepository,
                genericCache,
                searchService,
                dictionaryRepository,
                localStorage.user.id ?: 0
            )
        }
        .flatMap {
            ordersCache.updateIncomingOrders(it)
        }
        .performOnBackgroundOutOnMain()

    override fun observeOutgoingOrders(): Observable<List<Order>> = ordersCache.observeOutgoingOrders()
            .performOnBackgroundOutOnMain()

    override fun updateOutgoingOrders(): Single<List<Order>> = apiPhpService
            .getOrders(localStorage.userToken!!, localStorage.user.id!!, 1, 0, 100)
            .compose(BasePhPResponse.fetchResult())
            .map { orderList ->
                    val products = orderList.map { it.goodId?.toInt() ?: 0 }.getProducts()
                    orderList.map { it.toDomain(products, false) }
                    }
            .flatMap {
                ordersCache.updateOutgoingOrders(it)
            }
            .performOnBackgroundOutOnMain()

    /**
     * The request is built with fewer positional arguments than in updateIncomingOrdersNew.
     */
    override fun updateOutGoingOrdersNew(): Single<List<Order>> = searchService
        .loadEntities(SearchEntitiesRequest(listOf("orders"), 300, 0, OrderSearchRequest(), null, null, null, null, null))
        .compose(BaseResponse.fetchResult())
        .map {
            it.generateOutgoingOrders(
                geoRepository,
                spheresRepository,
                genericCache,
                searchService,
                dictionaryRepository,
                localStorage.user.id ?: 0
            )
        }
        .flatMap {
            ordersCache.updateOutgoingOrders(it)
        }
        .performOnBackgroundOutOnMain()

    /**
     * This call goes straight to the cache with no scheduler switch, unlike the observe and update
     * methods.
     */
    override fun updateShowingOrder(order: Order) = ordersCache.updateShowingOrder(order)

    override fun observeShowingOrder(): Observable<Order> = ordersCache.observeShowingOrder()
        .performOnBackgroundOutOnMain()

    /**
     * The type flag is sent as 1 for true and 0 for false. The response value is dropped, so the
     * Completable finishes once fetchResult lets the response through, and errors from it reach
     * the subscriber.
     */
    override fun deleteOrder(order: Order, type: Boolean): Completable = apiPhpService.deleteOrder(localStorage.userToken!!, localStorage.user.id!!, if(type) 1 else 0, order.id)
        .compose(BasePhPResponse.fetchResult())
        .map { it }
        .flatMapCompletable {
            Completable.complete()
        }
        .performOnBackgroundOutOnMain()

    /**
     * Despite its name, this sends an update request carrying the three flags. It emits the
     * response's successful value, so a false result arrives as a normal emission, not as an
     * error.
     */
    override fun deleteOrderNewApi(
        order: Order,
        isViewedByContractor: Boolean,
        isConfirmedByContractor: Boolean,
        isCanceled: Boolean
    ): Single<Boolean> =
        itemsService
            .updateEntityOrder(
                order.toUpdateRequest(
                    dictionaryRepository,
                    isViewedByContractor,
                    isConfirmedByContractor,
                    isCanceled
                )
            )
            .compose(BaseResponse.fetchResult())
            .map {
                    it.successful
            }
            .performOnBackgroundOutOnMain()

    /**
     * This runs inside the update chains' map and uses blockingGet, so it holds that thread until
     * the search ends. Any error becomes an empty list, and the orders are then mapped with no
     * products.
     */
    private fun List<Int>.getProducts(): List<Product> =
        searchService
            .loadEntities(SearchEntitiesRequest(listOf("goods"), null, null, OrderSearchRequest(), this))
            .compose(BaseResponse.fetchResult())
            .map { RxListNewMapper().productListMapper(it, geoRepository, spheresRepository) }
            .onErrorReturn { emptyList() }
            .blockingGet()

}

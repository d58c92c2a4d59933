/*
 * Serves product cards. Observing and updating delegate to ProductCardCache. getProductById and
 * getOwnerProducts fetch goods documents through SearchService, unwrap them with
 * BaseResponse.fetchResult and convert them to Product using the geo and spheres repositories.
 * Only the product fetched by id is written back to the cache; owner lists are returned without
 * caching.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.ProductCardCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.data_converters.toProduct
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import io.reactivex.Observable
import io.reactivex.Single
import com.selrivik.performOnBackgroundOutOnMain

class ProductCardRepositoryImpl(
    private val cache: ProductCardCache,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val spheresRepository: SpheresRepository
) : ProductCardRepository {

    override fun observeProduct(): Observable<Product> = cache
        .observeProduct()
        .performOnBackgroundOutOnMain()

    override fun updateProduct(product: Product) = cache.updateProduct(product)

    /**
     * Asks for goods matching exactly this id; if several documents come back, only the first is
     * used.
     */
    override fun getProductById(productId: Int): Single<Product> = searchService
        .searchByEntities(SearchEntitiesRequest(listOf("goods"), 10, 0, searchWithIds = listOf(productId)))
        .compose(BaseResponse.fetchResult())
        .map {
            // A null goods (!!) or an empty one (first()) throws here, and map turns that into an
            // error of the returned Single.
            geoRepository.loadPossibleGeos(it.documents.goods!!.first().source.cityIds)
            it.documents.goods!!.first().source.toProduct(geoRepository, spheresRepository)
        }
        .flatMap { cache.updateProductSingle(it) }
        .performOnBackgroundOutOnMain()

    override fun getOwnerProducts(userId: Int): Single<List<Product>> = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf("goods"),
                2000,
                0,
                OrderSearchRequest(),
                null,
                null,
                null,
                null,
                null,
                listOf(userId)
            )
        )
        .compose(BaseResponse.fetchResult())
        .map { RxListNewMapper().productListMapper.invoke(it, geoRepository, spheresRepository) ?: mutableListOf() }
        .performOnBackgroundOutOnMain()
}

/*
 * Forwards both calls unchanged to ProductHotCardCache, adding nothing of its own, so the cache
 * alone decides what observers of observeProductHot receive.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.data.cache.ProductHotCardCache
import com.selrivik.domain.etnity.data.ProductHot
import io.reactivex.Observable

class ProductHotCardRepositoryImpl(
    private val productHotCardCache: ProductHotCardCache
) : ProductHotCardRepository {

    override fun observeProductHot(): Observable<ProductHot> = productHotCardCache.observeProductHot()

    override fun updateProductHot(productHot: ProductHot) = productHotCardCache.updateProductHot(productHot)
}

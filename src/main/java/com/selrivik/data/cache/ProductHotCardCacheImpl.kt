/*
 * Stores the latest ProductHot in a BehaviorRelay; updates apply immediately, and each observer
 * first receives the current value, if one was set.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.ProductHot
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class ProductHotCardCacheImpl : ProductHotCardCache {

    private val productHotRelay = BehaviorRelay.create<ProductHot>()

    override fun observeProductHot(): Observable<ProductHot> = productHotRelay.hide()

    override fun updateProductHot(productHot: ProductHot) = productHotRelay.accept(productHot)

}

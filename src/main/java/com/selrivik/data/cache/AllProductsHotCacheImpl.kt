/*
 * Backs the ProductHot list with one BehaviorRelay shared by all three methods. Observers see the
 * latest list only after the first write. Reset replaces the list, update appends to it, and
 * neither runs until its Single is subscribed.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.ProductHot
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class AllProductsHotCacheImpl : AllProductsHotCache {

    private val allProductHotRelay = BehaviorRelay.create<List<ProductHot>>()

    override fun observeAllUserProductsHot(): Observable<List<ProductHot>> =
            allProductHotRelay.hide()

    override fun resetAllUserProductsHot(list: List<ProductHot>): Single<List<ProductHot>> =
            allProductHotRelay.reset(list)

    override fun updateAllUserProductsHot(list: List<ProductHot>): Single<List<ProductHot>> =
            allProductHotRelay.update(list)
}

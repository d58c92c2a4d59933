/*
 * Holds the product list in a BehaviorRelay with no initial value, so observers get nothing until
 * the first update or reset, then the latest list. Update appends and reset replaces; each takes
 * effect only once its Single is subscribed.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Product
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class AllProductsCacheImpl : AllProductsCache {

    private val allUserProductsRelay = BehaviorRelay.create<List<Product>>()

    override fun observeAllUserProducts(): Observable<List<Product>> =
            allUserProductsRelay.hide()

    override fun updateAllUserProducts(list: List<Product>): Single<List<Product>> =
            allUserProductsRelay.update(list)

    override fun resetAllUserProductsHot(it: List<Product>): Single<List<Product>> =
            allUserProductsRelay.reset(it)
}

/*
 * Implements ProductCardCache with a BehaviorRelay that replays the latest Product to each new
 * observer.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Product
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class ProductCacheImpl : ProductCardCache {

    private val productRelay = BehaviorRelay.create<Product>()

    override fun observeProduct(): Observable<Product> = productRelay.hide()

    override fun updateProduct(product: Product) = productRelay.accept(product)

    override fun updateProductSingle(product: Product): Single<Product> =
            Single.fromCallable {
                productRelay.accept(product)
                return@fromCallable product
            }

}

/*
 * Reactive contract for the cached product list: one observable stream, plus update and reset
 * calls that each return the resulting list.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Product
import io.reactivex.Observable
import io.reactivex.Single

interface AllProductsCache {

    fun observeAllUserProducts(): Observable<List<Product>>

    fun updateAllUserProducts(list: List<Product>): Single<List<Product>>

    fun resetAllUserProductsHot(it: List<Product>): Single<List<Product>>
}

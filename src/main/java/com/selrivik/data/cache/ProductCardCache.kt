/*
 * Declares a single-product cache with direct and Single-based updates and an observe stream.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Product
import io.reactivex.Observable
import io.reactivex.Single

interface ProductCardCache {

    fun updateProduct(product: Product)

    fun updateProductSingle(product: Product): Single<Product>

    fun observeProduct(): Observable<Product>

}

/*
 * Declares a cache holding one ProductHot, written directly and read as a stream.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.ProductHot
import io.reactivex.Observable

interface ProductHotCardCache {

    fun updateProductHot(productHot: ProductHot)

    fun observeProductHot(): Observable<ProductHot>

}

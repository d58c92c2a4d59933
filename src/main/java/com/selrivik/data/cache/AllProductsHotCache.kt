/*
 * Reactive contract for the cached ProductHot list: a stream to observe, plus update and reset
 * calls returning the resulting list.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.ProductHot
import io.reactivex.Observable
import io.reactivex.Single

interface AllProductsHotCache {

    fun observeAllUserProductsHot(): Observable<List<ProductHot>>

    fun updateAllUserProductsHot(list: List<ProductHot>): Single<List<ProductHot>>

    fun resetAllUserProductsHot(list: List<ProductHot>): Single<List<ProductHot>>
}

/*
 * Contract for tracking a chosen user id and for watching and loading that user's ProductHot list,
 * which is loaded with a fromId paging argument.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.domain.etnity.data.ProductHot
import io.reactivex.Observable
import io.reactivex.Single

interface AllProductsHotRepository {

    fun observeUserId(): Observable<Int>

    fun updateUserId(userId: Int)

    fun observeAllUserProductsHot(): Observable<List<ProductHot>>

    fun updateAllUserProductsHot(userId: Int, fromId: Int): Single<List<ProductHot>>
}

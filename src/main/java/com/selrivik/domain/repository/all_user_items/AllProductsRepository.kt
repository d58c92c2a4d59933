/*
 * Contract for tracking a user id, setting an optional type filter, and watching and loading that
 * user's Product list from a fromId position.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.domain.etnity.data.Product
import io.reactivex.Observable
import io.reactivex.Single

interface AllProductsRepository {

    fun observeUserId(): Observable<Int>

    fun setTypes(types: List<Int>? = null)

    fun updateUserId(userId: Int)

    fun observeAllUserProducts(): Observable<List<Product>>

    fun updateAllUserProducts(userId: Int, fromId: Int): Single<List<Product>>
}

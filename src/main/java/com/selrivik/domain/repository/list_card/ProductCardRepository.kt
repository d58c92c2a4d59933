/*
 * Declares how a product is observed as a stream, replaced, loaded once by id, and listed for an
 * owner by user id.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.domain.etnity.data.Product

import io.reactivex.Observable
import io.reactivex.Single

interface ProductCardRepository {

    fun observeProduct() : Observable<Product>

    fun updateProduct( product: Product )

    fun getProductById( productId: Int ) : Single<Product>

    fun getOwnerProducts( userId: Int ) : Single<List<Product>>
}

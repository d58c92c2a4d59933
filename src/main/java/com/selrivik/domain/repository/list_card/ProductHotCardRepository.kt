/*
 * Contract for publishing a hot product card to observers and replacing it.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.domain.etnity.data.ProductHot
import io.reactivex.Observable

interface ProductHotCardRepository {

    fun observeProductHot(): Observable<ProductHot>

    fun updateProductHot(productHot: ProductHot)

}

/*
 * Stateless singleton RxJava Consumer whose accept takes a list of ProductHot items, even null,
 * and discards it.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.ProductHot

import io.reactivex.functions.Consumer

internal object ProductHotListIgnorer : Consumer<List<ProductHot>> {
    override fun accept(entities: List<ProductHot>?) {
        // The loaded list is ignored
    }
}

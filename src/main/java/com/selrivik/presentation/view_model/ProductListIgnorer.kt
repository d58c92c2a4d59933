/*
 * Stateless singleton RxJava Consumer whose accept takes a list of products, even null, and
 * discards it.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Product

import io.reactivex.functions.Consumer

internal object ProductListIgnorer : Consumer<List<Product>> {
    override fun accept(entities: List<Product>?) {
        // The loaded list is ignored
    }
}

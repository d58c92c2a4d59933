/*
 * RxJava Function that turns any Throwable into an empty product list, a new one each call.
 */
package com.selrivik.domain.data_converters

import com.selrivik.domain.etnity.data.Product

import io.reactivex.functions.Function

internal object EmptyProductsOnError : Function<Throwable, List<Product>> {
    override fun apply(t: Throwable): List<Product> {
        return mutableListOf()
    }
}

/*
 * RxJava Function that turns any Throwable into an empty company list, discarding the error.
 */
package com.selrivik.domain.data_converters

import com.selrivik.domain.etnity.data.Company

import io.reactivex.functions.Function

internal object EmptyCompaniesOnError : Function<Throwable, List<Company>> {
    override fun apply(t: Throwable): List<Company> {
        return mutableListOf()
    }
}

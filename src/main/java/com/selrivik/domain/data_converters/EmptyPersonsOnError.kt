/*
 * RxJava Function that turns any Throwable into an empty person list, ignoring the error.
 */
package com.selrivik.domain.data_converters

import com.selrivik.domain.etnity.data.Person

import io.reactivex.functions.Function

internal object EmptyPersonsOnError : Function<Throwable, List<Person>> {
    override fun apply(t: Throwable): List<Person> {
        return mutableListOf()
    }
}

/*
 * Maps any Throwable to a new empty sphere list, the shape RxJava's onErrorReturn takes.
 */
package com.selrivik.domain.repository.spheres.search

import com.selrivik.domain.etnity.data.Sphere

import io.reactivex.functions.Function

internal object EmptySpheresOnError : Function<Throwable, List<Sphere>> {
    override fun apply(it: Throwable): List<Sphere> {
        return mutableListOf()
    }
}

/*
 * Turns any Throwable into a new empty field list, matching the shape RxJava's onErrorReturn
 * expects.
 */
package com.selrivik.domain.repository.spheres.search

import com.selrivik.domain.etnity.data.SphereField

import io.reactivex.functions.Function

internal object EmptySphereFieldsOnError : Function<Throwable, List<SphereField>> {
    override fun apply(it: Throwable): List<SphereField> {
        return mutableListOf()
    }
}

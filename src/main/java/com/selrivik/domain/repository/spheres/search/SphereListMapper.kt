/*
 * Converts each sphere response to its domain sphere one to one, keeping order, so an empty input
 * gives an empty list.
 */
package com.selrivik.domain.repository.spheres.search

import com.selrivik.data.api.response.spheres.SphereResponse
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.etnity.data.Sphere

import io.reactivex.functions.Function

internal object SphereListMapper : Function<List<SphereResponse>, List<Sphere>> {
    override fun apply(it: List<SphereResponse>): List<Sphere> {
        return it.map { response -> response.toDomain() }
    }
}

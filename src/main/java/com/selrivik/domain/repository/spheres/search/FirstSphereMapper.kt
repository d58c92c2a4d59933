/*
 * Converts only the first response in a list into a domain sphere and ignores the rest.
 */
package com.selrivik.domain.repository.spheres.search

import com.selrivik.data.api.response.spheres.SphereResponse
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.etnity.data.Sphere

import io.reactivex.functions.Function

internal object FirstSphereMapper : Function<List<SphereResponse>, Sphere> {
    override fun apply(it: List<SphereResponse>): Sphere {
        // An empty list throws IndexOutOfBoundsException here.
        return it[0].toDomain()
    }
}

package com.selrivik.domain.repository.spheres.search

import com.selrivik.data.api.response.spheres.SphereResponse
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.etnity.data.SphereField

import io.reactivex.functions.Function

internal object SphereFieldsMapper : Function<List<SphereResponse>, List<SphereField>> {
    override fun apply(it: List<SphereResponse>): List<SphereField> {
        val fields = mutableListOf<SphereField>()
        // A null sphereFields adds nothing, and the last map runs only for its addAll side effect
        // into fields.
        it.map { response -> response.toDomain(true) }
                .map { sphere -> sphere.sphereFields }
                .map { list -> fields.addAll(list ?: mutableListOf<SphereField>()) }

        return fields
    }
}

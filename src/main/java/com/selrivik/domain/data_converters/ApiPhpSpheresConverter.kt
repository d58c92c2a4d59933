/*
 * Flattens a tree of old sphere responses into one list of SearchedSphere, depth-first, with each
 * sphere placed before its sub-spheres. Each sphere's params are copied twice: as nested
 * SearchedSphere children, where each param holds its values as leaf entries, and as SphereParam
 * and SphereParamValue entries in lazyFields.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.old_spheres.OldSpheresResponse
import com.selrivik.domain.etnity.data.SearchedSphere
import com.selrivik.domain.etnity.data.SphereParam
import com.selrivik.domain.etnity.data.SphereParamValue

fun oldToSearchSpheres(list: List<OldSpheresResponse>): List<SearchedSphere> {
    val mutableList = mutableListOf<SearchedSphere>()
    list.forEach { sphere ->
        mutableList.add(
            SearchedSphere(
                id = sphere.id,
                name = sphere.name,
                params = sphere.params?.map { param ->
                    SearchedSphere(
                        id = param.id,
                        name = param.name,
                        params = param.values.map { tag ->
                            SearchedSphere(
                                id = tag.id,
                                name = tag.name
                            )
                        }
                    )
                },
                lazyFields = sphere.params?.map { param ->
                    SphereParam(
                        id = param.id,
                        name = param.name,
                        values = param.values.map { value ->
                            SphereParamValue(
                                id = value.id,
                                name = value.name
                            )
                        }
                    )
                }
            )
        )
        // Recursion adds the whole subtree right after its parent, so A with sub [B with sub [C]]
        // yields [A, B, C]; a null or empty sub adds nothing.
        if (sphere.sub.isNullOrEmpty().not()) {
            mutableList.addAll(oldToSearchSpheres(sphere.sub!!))
        }
    }
    return mutableList
}

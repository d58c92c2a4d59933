/*
 * Sphere search result from SpheresService.searchSpheres, split into own and neighbour lists,
 * either possibly null.
 */
package com.selrivik.data.api.response.spheres

class SearchSphereResponse (
    val ownSpheres:List<SphereResponse>?,
    val neighbourSpheres:List<SphereResponse>?
)

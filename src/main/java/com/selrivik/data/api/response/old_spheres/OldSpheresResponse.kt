package com.selrivik.data.api.response.old_spheres

/**
 * Sphere tree node; nullable sub holds child spheres, params holds parameter nodes.
 */
class OldSpheresResponse(
    val id: Int,
    val name: String,
    val sub: List<OldSpheresResponse>?,
    val params: List<OldSphereParamsResponse>?
) {
}

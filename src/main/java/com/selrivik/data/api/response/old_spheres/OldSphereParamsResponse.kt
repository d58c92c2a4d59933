package com.selrivik.data.api.response.old_spheres

/**
 * Recursive parameter node: each entry in values is another parameter node.
 */
class OldSphereParamsResponse(
    val id: Int,
    val name: String,
    val values: List<OldSphereParamsResponse>
) {
}

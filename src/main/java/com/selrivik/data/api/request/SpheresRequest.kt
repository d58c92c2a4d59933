/*
 * Spheres request body; every criterion defaults to null, so callers pass only those they need.
 */
package com.selrivik.data.api.request

import com.google.gson.annotations.SerializedName

class SpheresRequest(
    @SerializedName("ids") val ids: List<Int>? = null,
    @SerializedName("lazyId") val lazyId: String? = null,
    @SerializedName("pids") val pids: List<Int>? = null,
    val name: String? = null
)

/*
 * Gson-mapped pair of a param_id and a value_id, both non-null Ints.
 */
package com.selrivik.data.api.response.old_spheres

import com.google.gson.annotations.SerializedName

class OldLazyFieldResponse(
    @SerializedName("param_id")
    val paramId: Int,
    @SerializedName("value_id")
    val valueId: Int
) {
}

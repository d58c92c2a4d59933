/*
 * Filter object whose fields serialize under operator keys (">", "<", "=", "OR", "IN", "!=",
 * "MUST"); ListRequest sends it as "filters", and only the last four default to null.
 */
package com.selrivik.data.api.request.list

import com.google.gson.annotations.SerializedName

class FilterRequest(
    @SerializedName(">") val start: RangeFilterRequest?,
    @SerializedName("<") val end: RangeFilterRequest?,
    @SerializedName("=") val equals: SpecParamsFilterRequest?,
    @SerializedName("OR") val or: LogicalOrFilterContainer? = null,
    @SerializedName("IN") val arrayInputs: ArrayParamsFilterRequest? = null,
    @SerializedName("!=") val exlude: SpecParamsFilterRequest? = null,
    @SerializedName("MUST") val must: ArrayParamsFilterRequest? = null,
)

/*
 * Count breakdown whose JSON keys are the subtype codes 1 to 4, each mapped by Gson onto a named
 * Int field.
 */
package com.selrivik.data.api.response.search

import com.google.gson.annotations.SerializedName

class SubTypeCountResponse(
    @SerializedName("1") val companyProductsCount: Int,
    @SerializedName("2") val companyServicesCount: Int,
    @SerializedName("3") val personProductsCount: Int,
    @SerializedName("4") val personServiceSearchListItem: Int
)

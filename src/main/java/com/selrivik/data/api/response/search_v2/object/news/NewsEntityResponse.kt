/*
 * Models one news entry from a search response, keeping geoId as a raw JSON element because it may
 * arrive in more than one shape. The init block and getGeoResponse both turn an object-shaped
 * geoId into a GeoIdResponse, and give null for any other shape.
 */
package com.selrivik.data.api.response.search_v2.`object`.news

import com.selrivik.data.api.response.search_v2.`object`.FileResponse
import com.selrivik.data.api.response.search_v2.`object`.GeoIdResponse
import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

data class NewsEntityResponse(
    val cityId: Int?,
    val cityIds: List<Int>?,
    val creationTime: Long,
    val description: String?,
    val files: List<FileResponse>?,
    val geoId: JsonElement?,
    val isCoupon: Boolean?,
    val isHidden: Boolean?,
    val isHiddenByAdministrativeDeletion: Boolean?,
    val isNews: Boolean?,
    val isPromoAction: Boolean?,
    val promoCode: String?,
    val isSale: Boolean?,
    val name: String?,
    val objectId: Int,
    val objectType: Int,
    val owner: OwnerResponse?,
    val ownerId: Int?,
    val rating: Int?,
    val sphereIds: List<Int>?,
    val title: String
) {
    companion object {
        /**
         * Type token shared by both parsing paths, so each parse targets GeoIdResponse.
         */
        val geoIdTypeToken: TypeToken<GeoIdResponse> = object : TypeToken<GeoIdResponse>() {}
    }

    /**
     * Set once in init; a var, so other code can replace it.
     */
    var geoIdResponse: GeoIdResponse? = null

    init {
        // geoId is only parsed when the server sent an object rather than a plain value
        geoIdResponse =
            if (geoId != null && geoId is JsonObject) Gson().fromJson(geoId, geoIdTypeToken.type) else null
    }

    /**
     * Parses geoId again on every call with a new Gson instance, and neither reads nor updates
     * geoIdResponse.
     */
    fun getGeoResponse(): GeoIdResponse? = if (geoId != null && geoId is JsonObject) Gson()
        .fromJson(geoId, geoIdTypeToken.type) else null
}

/*
 * Models one goods search result from the API, with most fields nullable. The geoId field stays a
 * raw JSON element because it may not be an object. Only an object value is parsed into a
 * GeoIdResponse, at construction into geoIdResponse and again on request through getGeoResponse,
 * using the shared type token.
 */
package com.selrivik.data.api.response.search_v2.`object`.goods

import com.selrivik.data.api.response.search_v2.`object`.FileResponse
import com.selrivik.data.api.response.search_v2.`object`.GeoIdResponse
import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

data class GoodEntityResponse(
    val cityId: Int?,
    val cityIds: List<Int>?,
    val creationTime: Long,
    val description: String?,
    val files: List<FileResponse>?,
    val geoId: JsonElement,
    val isHidden: Boolean?,
    val isHiddenByAdministrativeDeletion: Boolean?,
    val keywords: List<String>?,
    val link: String?,
    val name: String,
    val objectId: Int,
    val objectType: Int,
    val owner: OwnerResponse?,
    val ownerId: Int,
    val phone: Long?,
    val priceValue: Double?,
    val rating: Int,
    val sphereIds: List<Int>?,
    val title: String,
    val type: Int,
    val typeOfOffer: Int?
) {
    // geoId may be a plain value; it is parsed only when it is a JSON object
    var geoIdResponse: GeoIdResponse? = if (geoId is JsonObject) {
        Gson().fromJson(geoId, geoIdTypeToken.type)
    } else {
        null
    }

    /**
     * Parses geoId again on every call, so it returns a new object and ignores any value assigned
     * to geoIdResponse.
     */
    fun getGeoResponse(): GeoIdResponse? {
        return if (geoId is JsonObject) {
            Gson().fromJson(geoId, geoIdTypeToken.type)
        } else {
            null
        }
    }

    companion object {
        /**
         * The anonymous subclass keeps the generic type GeoIdResponse for Gson. Both parse paths
         * use it.
         */
        val geoIdTypeToken: TypeToken<GeoIdResponse> = object : TypeToken<GeoIdResponse>() {}
    }

}

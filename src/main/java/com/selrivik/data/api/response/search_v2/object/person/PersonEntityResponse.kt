/*
 * Holds one person search result read from JSON. geoId stays a raw JsonElement, so a payload of
 * any shape can be read, and it is turned into a GeoIdResponse only when it is a JSON object. Both
 * geo conversions share the companion's TypeToken. geoIdResponse keeps the result made at
 * construction and can be reassigned, while geoResponse converts again on every read.
 */
package com.selrivik.data.api.response.search_v2.`object`.person

import com.selrivik.data.api.response.search_v2.`object`.FileResponse
import com.selrivik.data.api.response.search_v2.`object`.GeoIdResponse
import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Equality, hashCode and copy cover only the constructor parameters, so a reassigned geoIdResponse
 * does not affect them.
 */
data class PersonEntityResponse(
    val bday: Int?,
    val bmonth: Int?,
    val byear: Int?,
    val cityId: Int?,
    val cityIds: List<Int>?,
    val creationTime: Long,
    val email: String?,
    val files: List<FileResponse>?,
    val geoId: JsonElement?,
    val goals: String?,
    val infuture: String?,
    val interests: String?,
    val isHidden: Boolean?,
    val isHiddenByAdministrativeDeletion: Boolean?,
    val linkFB: String?,
    val linkInsta: String?,
    val linkMap: String?,
    val linkNetworks: String?,
    val linkVK: String?,
    val linkYoutube: String?,
    val motivation: String?,
    val name: String,
    val objectId: Int,
    val objectType: Int,
    val owner: OwnerResponse?,
    val ownerId: Int,
    val phone: Long?,
    val rating: Int?,
    val sex: Int?,
    val sphereIds: List<Int>?,
    val status: String?,
    val title: String,
    val website: String?,
    val workplace: String?,
    val jobName: String?,
    val keywords: List<String>?,
    val hobbies: String?
) {
    companion object {
        /**
         * The anonymous subclass holds the GeoIdResponse type for Gson and is built once for both
         * conversions.
         */
        val geoIdTypeToken: TypeToken<GeoIdResponse> =  object : TypeToken<GeoIdResponse>() {}
    }

    // Parsed once on construction; only a JSON object is treated as a geo id payload
    var geoIdResponse: GeoIdResponse? =
        if (geoId is JsonObject) Gson().fromJson(geoId, geoIdTypeToken.type) else null

    /**
     * Ignores geoIdResponse, so an assignment to it never shows here; it returns null for a null,
     * primitive or array geoId.
     */
    val geoResponse: GeoIdResponse?
        get() {
            return if (geoId is JsonObject) Gson().fromJson(geoId, geoIdTypeToken.type) else null
        }
}

/*
 * Models one vacancy record read from JSON, keeping geoId as a raw JsonElement. When geoId is a
 * JSON object, Gson turns it into a GeoIdResponse through the shared type token, once in init and
 * again on every getGeoResponse call.
 */
package com.selrivik.data.api.response.search_v2.`object`.vacancies

import com.selrivik.data.api.response.search_v2.`object`.FileResponse
import com.selrivik.data.api.response.search_v2.`object`.GeoIdResponse
import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

data class VacancyEntityResponse(
    val accessibility: List<Int>,
    val cityId: Int?,
    val cityIds: List<Int>?,
    val creationTime: Long,
    val description: String?,
    val employmentId: Int?,
    val experience: Long?,
    val files: List<FileResponse>?,
    val geoId: JsonElement?,
    val isHidden: Boolean?,
    val isHiddenByAdministrativeDeletion: Boolean?,
    val name: String,
    val objectId: Int,
    val objectType: Int,
    val owner: OwnerResponse?,
    val ownerId: Int,
    val contactFIO: String?,
    val contactEmail: String?,
    val payFrom: Double?,
    val payTo: Double?,
    val phone: Long?,
    val rating: Int?,
    val sphereIds: List<Int>?,
    val title: String,
) {
    /**
     * Mutable and stays null unless init finds an object-shaped geoId.
     */
    var geoIdResponse: GeoIdResponse?=null

    init {
        // geoId is only parsed when it arrives as a JSON object
        geoIdResponse =
            if (geoId is JsonObject) {
                // The element is mapped onto GeoIdResponse with a new default Gson instance.
                Gson().fromJson(
                    geoId,
                    geoIdTypeToken.type,
                )
            } else {
                // A JSON array, primitive, JsonNull or missing geoId all end here.
                null
            }
    }

    /**
     * Parses geoId again on each call without reading geoIdResponse, so every call returns a newly
     * built object.
     */
    fun getGeoResponse(): GeoIdResponse? {
        return if (geoId != null && geoId is JsonObject) {
            Gson().fromJson(
                geoId,
                geoIdTypeToken.type,
            )
        } else {null}
    }

    companion object {
        /**
         * The anonymous subclass keeps the generic type at runtime and is reused by both parsing
         * paths.
         */
        val geoIdTypeToken: TypeToken<GeoIdResponse> = object : TypeToken<GeoIdResponse>() {}
    }

}

/*
 * Holds one resume record decoded from a search response, with required text and id fields and
 * nullable optional ones. geoId is kept as a raw JSON element, and two members turn it into a
 * GeoIdResponse only when it is a JSON object, giving null otherwise.
 */
package com.selrivik.data.api.response.search_v2.`object`.resumes

import com.selrivik.data.api.response.search_v2.`object`.FileResponse
import com.selrivik.data.api.response.search_v2.`object`.GeoIdResponse
import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

data class ResumeEntityResponse(
    val age: Int?,
    val cityId: Int?,
    val cityIds: List<Int>?,
    val creationTime: Long,
    val description: String,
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
    val ownerId: Int?,
    val payFrom: Double?,
    val payTo: Double?,
    val phone: Long?,
    val rating: Int?,
    val sphereIds: List<Int>?,
    val title: String
) {

    // geoId is only parsed when the server sent it as an object
    var geoIdResponse: GeoIdResponse? =
        (this.geoId as? JsonObject)?.let { Gson().fromJson(it, geoIdTypeToken.type) }
    /**
     * Unlike geoIdResponse, which is filled once at construction and can be reassigned, this
     * getter reparses geoId with a new Gson on every read.
     */
    val geoResponse: GeoIdResponse?
        get() = (geoId as? JsonObject)?.let { Gson().fromJson(it, geoIdTypeToken.type) }

    companion object {
        /**
         * Anonymous subclass keeps GeoIdResponse as the target type for both parses.
         */
        val geoIdTypeToken = object : TypeToken<GeoIdResponse>() {}
    }
}

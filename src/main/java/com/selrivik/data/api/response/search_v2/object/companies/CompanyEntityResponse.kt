/*
 * Models one company record from search results, with every field nullable except objectId and
 * objectType. The geoId field keeps its raw JSON form, and a GeoIdResponse is decoded from it only
 * when it is a JSON object. That happens once into geoIdResponse while the object is constructed,
 * and again on each getGeoResponse call, both through the shared type token. The hand-written
 * equals, hashCode and toString cover the constructor fields only, so geoIdResponse never affects
 * comparison, hashing or printing.
 */
package com.selrivik.data.api.response.search_v2.`object`.companies

import com.selrivik.data.api.response.search_v2.`object`.FileResponse
import com.selrivik.data.api.response.search_v2.`object`.GeoIdResponse
import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

data class CompanyEntityResponse(
    val address: String?,
    val email: String?,
    val cityId: Int?,
    val cityIds: List<Int>?,
    val creationTime: Long?,
    val files: List<FileResponse>?,
    val geoId: JsonElement?,
    val isChecked: Boolean?,
    val isHidden: Boolean?,
    val isHiddenByAdministrativeDeletion: Boolean?,
    val linkFB: String?,
    val linkInsta: String?,
    val linkMap: String?,
    val linkNetworks: String?,
    val linkVK: String?,
    val linkYoutube: String?,
    val name: String?,
    val objectId: Int,
    val objectType: Int,
    val owner: OwnerResponse?,
    val ownerId: Int?,
    val phone: Long?,
    val physFIO: String?,
    val rating: Int?,
    val sphereIds: List<Int>?,
    val status: String?,
    val title: String?,
    val website: String?,
    val workTime: String?,
    val serviceIds: List<Int>?,
    val keywords: List<String>?,
) {
    /**
     * Parsed from [geoId] when it is a JSON object, otherwise null.
     */
    var geoIdResponse: GeoIdResponse? = if (geoId is JsonObject) {
        // A new Gson is created for each instance, and the token supplies the target type. A
        // primitive, array or JsonNull fails the is-check, so a geoId of 5 leaves the property
        // null without any parse attempt.
        Gson().fromJson(geoId, geoIdTypeToken.type)
    } else null

    /**
     * Reparses geoId on every call instead of returning geoIdResponse, so a value later assigned
     * to that var is not seen here. A null geoId stops at the safe call, and a non-object one
     * falls to the else branch.
     */
    fun getGeoResponse(): GeoIdResponse? = geoId?.run {
        if (this is JsonObject) {
            Gson().fromJson<GeoIdResponse>(geoId, geoIdTypeToken.type)
        } else null
    }

    companion object {
        /**
         * The anonymous subclass keeps GeoIdResponse as a runtime generic argument, giving Gson a
         * concrete Type. It is created once and reused by both parsing paths.
         */
        val geoIdTypeToken: TypeToken<GeoIdResponse> = object : TypeToken<GeoIdResponse>() {}
    }

    /**
     * Returns true at once for the same reference and false for any other type. It then compares
     * fields in declaration order and stops at the first mismatch; nullable fields use Kotlin ==,
     * so two nulls match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyEntityResponse) return false

        if (address != other.address) return false
        if (email != other.email) return false
        if (cityId != other.cityId) return false
        if (cityIds != other.cityIds) return false
        if (creationTime != other.creationTime) return false
        if (files != other.files) return false
        // Compares raw JSON, and Gson's JsonElement equality is by content, so two separately
        // parsed but identical geo objects are equal.
        if (geoId != other.geoId) return false
        if (isChecked != other.isChecked) return false
        if (isHidden != other.isHidden) return false
        if (isHiddenByAdministrativeDeletion != other.isHiddenByAdministrativeDeletion) return false
        if (linkFB != other.linkFB) return false
        if (linkInsta != other.linkInsta) return false
        if (linkMap != other.linkMap) return false
        if (linkNetworks != other.linkNetworks) return false
        if (linkVK != other.linkVK) return false
        if (linkYoutube != other.linkYoutube) return false
        if (name != other.name) return false
        if (objectId != other.objectId) return false
        if (objectType != other.objectType) return false
        if (owner != other.owner) return false
        if (ownerId != other.ownerId) return false
        if (phone != other.phone) return false
        if (physFIO != other.physFIO) return false
        if (rating != other.rating) return false
        if (sphereIds != other.sphereIds) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (website != other.website) return false
        if (workTime != other.workTime) return false
        if (serviceIds != other.serviceIds) return false
        if (keywords != other.keywords) return false

        return true
    }

    /**
     * Folds the same fields as equals with the multiply-by-31 scheme, null counting as 0, so equal
     * objects share a hash. Example: with every nullable field null, objectId 7 and objectType 2,
     * the value is 0 through name, 7 after objectId and 219 after objectType. It is then
     * multiplied by 31 twelve more times, wrapping in Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = address?.hashCode() ?: 0
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (cityId?.hashCode() ?: 0)
        result = 31 * result + (cityIds?.hashCode() ?: 0)
        result = 31 * result + (creationTime?.hashCode() ?: 0)
        result = 31 * result + (files?.hashCode() ?: 0)
        result = 31 * result + (geoId?.hashCode() ?: 0)
        result = 31 * result + (isChecked?.hashCode() ?: 0)
        result = 31 * result + (isHidden?.hashCode() ?: 0)
        result = 31 * result + (isHiddenByAdministrativeDeletion?.hashCode() ?: 0)
        result = 31 * result + (linkFB?.hashCode() ?: 0)
        result = 31 * result + (linkInsta?.hashCode() ?: 0)
        result = 31 * result + (linkMap?.hashCode() ?: 0)
        result = 31 * result + (linkNetworks?.hashCode() ?: 0)
        result = 31 * result + (linkVK?.hashCode() ?: 0)
        result = 31 * result + (linkYoutube?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        // objectId and objectType are non-nullable Int, so they are added directly with no null
        // fallback.
        result = 31 * result + objectId
        result = 31 * result + objectType
        result = 31 * result + (owner?.hashCode() ?: 0)
        result = 31 * result + (ownerId?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (physFIO?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (sphereIds?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (website?.hashCode() ?: 0)
        result = 31 * result + (workTime?.hashCode() ?: 0)
        result = 31 * result + (serviceIds?.hashCode() ?: 0)
        result = 31 * result + (keywords?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints constructor fields in declaration order; geoIdResponse is left out.
     */
    override fun toString(): String {
        return "CompanyEntityResponse(address=$address, email=$email, cityId=$cityId, cityIds=$cityIds, creationTime=$creationTime, files=$files, geoId=$geoId, isChecked=$isChecked, isHidden=$isHidden, isHiddenByAdministrativeDeletion=$isHiddenByAdministrativeDeletion, linkFB=$linkFB, linkInsta=$linkInsta, linkMap=$linkMap, linkNetworks=$linkNetworks, linkVK=$linkVK, linkYoutube=$linkYoutube, name=$name, objectId=$objectId, objectType=$objectType, owner=$owner, ownerId=$ownerId, phone=$phone, physFIO=$physFIO, rating=$rating, sphereIds=$sphereIds, status=$status, title=$title, website=$website, workTime=$workTime, serviceIds=$serviceIds, keywords=$keywords)"
    }
}

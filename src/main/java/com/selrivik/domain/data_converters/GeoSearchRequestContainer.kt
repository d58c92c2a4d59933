/*
 * Sorts a geo item into one of four patterns by which of its districtId, cityId, regionId and
 * countryId are zero, then builds either a search request or a typed copy from it. Both functions
 * test the same patterns in the same order. toGeoSearchRequest treats only the country-only
 * pattern differently. type() stores the index of the matched pattern in a new GeoItemResponse.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.search.SearchWithGeoRequest
import com.selrivik.data.api.response.geo.GeoItemResponse

fun GeoItemResponse.toGeoSearchRequest(): SearchWithGeoRequest {
    return if (
        this.districtId == 0 &&
            this.cityId != 0 &&
            this.regionId != 0 &&
            this.countryId != 0
    ) {
        SearchWithGeoRequest(listOf(this.id))
    } else if (
        this.districtId == 0 &&
            this.cityId == 0 &&
            this.regionId != 0 &&
            this.countryId != 0
    ) {
        SearchWithGeoRequest(listOf(this.id))
    } else if (
        this.districtId == 0 &&
            this.cityId == 0 &&
            this.regionId == 0 &&
            this.countryId != 0
    ) {
        // Only the pattern where district, city and region ids are 0 and countryId is set puts the
        // item's id in both the first and fourth arguments. Every other combination, including any
        // non-zero districtId, passes the id only as the first argument.
        SearchWithGeoRequest(listOf(this.id), null, null, listOf(this.id))
    } else if (
        this.districtId == 0 &&
            this.cityId == 0 &&
            this.regionId == 0 &&
            this.countryId == 0
    ) {
        SearchWithGeoRequest(listOf(this.id))
    } else SearchWithGeoRequest(listOf(this.id))
}

/**
 * The type is 0 when only districtId is 0, 1 when districtId and cityId are 0, 2 when only
 * countryId is non-zero, and 3 when all four are 0. Any other combination also gives 0: for
 * example, districtId 5 with every other id set gives 0, not a separate value.
 */
fun GeoItemResponse.type(): GeoItemResponse {
    val type: Int
    if (
        this.districtId == 0 &&
            this.cityId != 0 &&
            this.regionId != 0 &&
            this.countryId != 0
    ) {
        type = 0
    } else if (
        this.districtId == 0 &&
            this.cityId == 0 &&
            this.regionId != 0 &&
            this.countryId != 0
    ) {
        type = 1
    } else if (
        this.districtId == 0 &&
            this.cityId == 0 &&
            this.regionId == 0 &&
            this.countryId != 0
    ) {
        type = 2
    } else if (
        this.districtId == 0 &&
            this.cityId == 0 &&
            this.regionId == 0 &&
            this.countryId == 0
    ) {
        type = 3
    } else type = 0

    // Arguments are positional, so their order must follow the constructor. Only the last one
    // differs from the receiver.
    return GeoItemResponse(
        this.cityId,
        this.colorsURL,
        this.countryId,
        this.districtId,
        this.id,
        this.name,
        this.regionId,
        type
    )
}

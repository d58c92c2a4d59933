/*
 * Describes one neighbouring geo; only id may be null, every other field is required.
 */
package com.selrivik.data.api.response.goods

data class GoodDataNeighbourGeoResponse(
    val cityId: Int,
    val colorsURL: String,
    val countryId: Int,
    val districtId: Int,
    val id: Int?,
    val name: String,
    val regionId: Int
)

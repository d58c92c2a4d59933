/*
 * Holds five integer ids: the record id plus city, country, district and region ids.
 */
package com.selrivik.data.api.response.goods

data class GoogDataOwnGeoResponse(
    val cityId: Int,
    val countryId: Int,
    val districtId: Int,
    val id: Int,
    val regionId: Int
)

/*
 * Holds optional id lists per location level, each null by default, without data-class equality.
 */
package com.selrivik.data.api.request.search

class SearchWithGeoRequest(
    val geoId: List<Int>? = null,
    val districtId: List<Int>? = null,
    val cityId: List<Int>? = null,
    val regionId: List<Int>? = null,
    val countryId: List<Int>? = null
)

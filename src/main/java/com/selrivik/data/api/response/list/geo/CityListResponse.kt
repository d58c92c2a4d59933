/*
 * Holds a name with its own, region and country ids; as a plain class, equality is by identity.
 */
package com.selrivik.data.api.response.list.geo

class CityListResponse(
        val id: Int,
        val regionId: Int,
        val countryId: Int,
        val name: String
)

/*
 * Holds a name with its own and country ids; as a plain class, equality is by identity.
 */
package com.selrivik.data.api.response.list.geo

class RegionListResponse(
        val id: Int,
        val countryId: Int,
        val name: String
)

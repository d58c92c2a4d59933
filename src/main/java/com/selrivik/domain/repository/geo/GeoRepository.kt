/*
 * Declares loading geos for ids, then resolving a Geo by id or from preloaded neighbour items.
 */
package com.selrivik.domain.repository.geo

import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.domain.etnity.data.Geo

interface GeoRepository {

    fun loadPossibleGeos(ids: List<Int>?)

    fun getGeoById(id: Int?): Geo?

    fun loadGeoByPreloadedResponse(neibourGeos: List<GeoItemResponse>?, cityId: Int?): Geo?
}

/*
 * Contract for a store of geo search results, kept as an own list and a neighbour list, plus the
 * currently selected geo. Each list update returns a Single, and the selection may be set to null
 * and is observed as a nullable value.
 */
package com.selrivik.data.cache.geo_search

import com.selrivik.data.api.response.geo.GeoItemResponse
import io.reactivex.Observable
import io.reactivex.Single

interface GeoSearchCache {
    fun observeOwnGeos(): Observable<List<GeoItemResponse>>
    fun observeNeibourGeos(): Observable<List<GeoItemResponse>>
    fun updateSearchOwnGeos(items: List<GeoItemResponse>): Single<List<GeoItemResponse>>
    fun updateSearchNeighbourGeos(items: List<GeoItemResponse>): Single<List<GeoItemResponse>>
    fun selectGeo(geo: GeoItemResponse?)
    fun observeSelectedGeo(): Observable<GeoItemResponse?>
    fun flusch()
}

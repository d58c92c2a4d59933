/*
 * Declares the geo search contract: streams of own and neighbour geo lists, one-shot searches that
 * return a Single, a nullable selected geo, a preload flag stream, and flush.
 */
package com.selrivik.domain.repository.geo.search

import com.selrivik.data.api.response.geo.GeoItemResponse

import io.reactivex.Observable
import io.reactivex.Single

interface GeoSearchRepository {
    fun observeOwnGeos(): Observable<List<GeoItemResponse>>
    fun observeNeibourGeos(): Observable<List<GeoItemResponse>>
    fun singleSearchOwnGeos(request: String): Single<List<GeoItemResponse>>
    fun singleSearchNeighbourGeos(request: String): Single<List<GeoItemResponse>>
    /**
     * Takes a nullable geo, which matches the nullable stream from observeSelectedGeo.
     */
    fun selectGeo(searchedGeo: GeoItemResponse?)
    fun observeSelectedGeo(): Observable<GeoItemResponse?>

    fun observeIsPreloadedData(): Observable<Boolean>

    fun flush()
}

/*
 * Keeps geo search results and the selected geo in memory, each in a BehaviorRelay, so a new
 * subscriber first gets the latest value and then every later one. Search lists come in through
 * the reset helper, and flusch empties both search lists but leaves the selection as it is.
 */
package com.selrivik.data.cache.geo_search

import android.app.Application
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.data.cache.reset
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class GeoSearchCacheImpl(private val app: Application) : GeoSearchCache {

    /**
     * A relay holds nothing until its first accept, so an observer of an untouched relay gets no
     * emission at all.
     */
    private val ownGeosRelay = BehaviorRelay.create<List<GeoItemResponse>>()
    private val neighbourGeosRelay = BehaviorRelay.create<List<GeoItemResponse>>()
    private val selectedGeoRelay = BehaviorRelay.create<List<GeoItemResponse>>()

    override fun observeOwnGeos(): Observable<List<GeoItemResponse>> = ownGeosRelay.hide()

    override fun observeNeibourGeos(): Observable<List<GeoItemResponse>> = neighbourGeosRelay.hide()

    override fun updateSearchOwnGeos(items: List<GeoItemResponse>): Single<List<GeoItemResponse>> = ownGeosRelay.reset(items)

    override fun updateSearchNeighbourGeos(items: List<GeoItemResponse>): Single<List<GeoItemResponse>> =
        neighbourGeosRelay.reset(items)

    // Релей не несёт null: выбор лежит списком, сброс — пустой список, его наблюдатели пропускают, и подписчики остаются на том же релее
    override fun selectGeo(geo: GeoItemResponse?) {
        selectedGeoRelay.accept(listOfNotNull(geo))
    }

    /**
     * Because the filter runs first, it[0] never meets an empty list, so the declared nullable
     * type never carries a null from this relay.
     */
    override fun observeSelectedGeo(): Observable<GeoItemResponse?> = selectedGeoRelay.hide().filter { it.isNotEmpty() }.map { it[0] }

    override fun flusch() {
        ownGeosRelay.accept(listOf())
        neighbourGeosRelay.accept(listOf())
    }
}

package com.selrivik.data.cache.geo_search

import android.app.Application
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.data.cache.reset
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class GeoSearchCacheImpl(private val app: Application) : GeoSearchCache {

    private val ownGeosRelay = BehaviorRelay.create<List<GeoItemResponse>>()
    private val neighbourGeosRelay = BehaviorRelay.create<List<GeoItemResponse>>()
    private var selectedGeoRelay = BehaviorRelay.create<GeoItemResponse>()

    override fun observeOwnGeos(): Observable<List<GeoItemResponse>> = ownGeosRelay.hide()

    override fun observeNeibourGeos(): Observable<List<GeoItemResponse>> = neighbourGeosRelay.hide()

    override fun updateSearchOwnGeos(items: List<GeoItemResponse>): Single<List<GeoItemResponse>> = ownGeosRelay.reset(items)

    override fun updateSearchNeighbourGeos(items: List<GeoItemResponse>): Single<List<GeoItemResponse>> =
        neighbourGeosRelay.reset(items)

    // A relay can't carry null: clearing the choice starts a new relay, as the other caches' flushData do
    override fun selectGeo(geo: GeoItemResponse?) {
        if (geo != null) selectedGeoRelay.accept(geo) else selectedGeoRelay = BehaviorRelay.create()
    }

    override fun observeSelectedGeo(): Observable<GeoItemResponse?> = selectedGeoRelay.hide().map { it }

    override fun flusch() {
        ownGeosRelay.accept(listOf())
        neighbourGeosRelay.accept(listOf())
    }
}

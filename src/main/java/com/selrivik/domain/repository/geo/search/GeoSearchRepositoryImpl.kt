/*
 * Wraps a geo service and a geo search cache. Searches of three or more characters go to the
 * service, and their results are written into the cache, whose streams are passed on to callers. A
 * private relay carries the preload flag, and performOnBackgroundOutOnMain is applied to every
 * stream this class returns.
 */
package com.selrivik.domain.repository.geo.search

import com.selrivik.data.api.request.SearchGeoRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.data.api.service.GeoService
import com.selrivik.data.cache.geo_search.GeoSearchCache
import com.selrivik.domain.data_converters.type
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.Single

import com.selrivik.performOnBackgroundOutOnMain

class GeoSearchRepositoryImpl(
    private val geoService: GeoService,
    private val geoSearchCache: GeoSearchCache
) : GeoSearchRepository {
    /**
     * Created with no initial value, so observeIsPreloadedData emits nothing until a search of
     * three or more characters runs. The shown code only ever pushes false into it.
     */
    private val isPreloadedRelay:BehaviorRelay<Boolean> = BehaviorRelay.create()

    override fun observeOwnGeos(): Observable<List<GeoItemResponse>>{
        return geoSearchCache.observeOwnGeos().performOnBackgroundOutOnMain()
    }

    override fun observeNeibourGeos(): Observable<List<GeoItemResponse>> {
        return geoSearchCache.observeNeibourGeos().performOnBackgroundOutOnMain()
    }

    override fun singleSearchOwnGeos(request: String): Single<List<GeoItemResponse>> {
        // The length must be above 2: "ab" returns an empty list with no request, while "abc"
        // searches.
        return if (request.length > 2) {
            // Pushed when the Single is built, which is before any subscription or response.
            isPreloadedRelay.accept(false)
            geoService.searchGeo(SearchGeoRequest(request))
                .compose(BaseResponse.fetchResult())
                .map { it.ownGeos.map { it.type() } }
                .flatMap { geoSearchCache.updateSearchOwnGeos(it) }
                .performOnBackgroundOutOnMain()
        } else {
            Single.just(mutableListOf())
        }
    }

    override fun singleSearchNeighbourGeos(request: String): Single<List<GeoItemResponse>> {
        return if (request.length > 2) {
            isPreloadedRelay.accept(false)
            geoService.searchGeo(SearchGeoRequest(request))
                .compose(BaseResponse.fetchResult())
                .map { it.neighbourGeos }
                .flatMap { geoSearchCache.updateSearchNeighbourGeos(it) }
                .performOnBackgroundOutOnMain()
        } else {
            Single.just(mutableListOf())
        }
    }

    override fun selectGeo(searchedGeo: GeoItemResponse?) {
        geoSearchCache.selectGeo(searchedGeo)
    }

    override fun observeSelectedGeo(): Observable<GeoItemResponse?> {
        return geoSearchCache.observeSelectedGeo().performOnBackgroundOutOnMain()
    }

    override fun observeIsPreloadedData(): Observable<Boolean> {
        // hide() stops callers from casting the stream back to the relay and pushing values into
        // it.
        return isPreloadedRelay.hide().performOnBackgroundOutOnMain()
    }

    override fun flush() {
        geoSearchCache.flusch()
    }

}

/*
 * Builds Geo values from geo service items. loadPossibleGeos blocks on the service and stores the
 * response in geoResponse, which getGeoById reads, so lookups give null until a load has stored a
 * response. loadGeoByPreloadedResponse uses the given list when it holds two or more items and
 * otherwise falls back to getGeoById.
 */
package com.selrivik.domain.repository.geo

import com.selrivik.data.api.request.GeoRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.data.api.response.geo.GeoResponse
import com.selrivik.data.api.service.GeoService
import com.selrivik.domain.etnity.NullableRxContainer
import com.selrivik.domain.etnity.data.Geo

class GeoRepositoryImpl(private val geoService: GeoService) : GeoRepository {

    /**
     * Overwritten by every load given a non-null id list; a failed request stores what a container
     * built from null holds, replacing any earlier response.
     */
    var geoResponse: GeoResponse? = null

    override fun loadGeoByPreloadedResponse(neibourGeos: List<GeoItemResponse>?, cityId: Int?) =
        if (neibourGeos?.size?.let { it > 1 } == true) {

            val city = neibourGeos.last()

            val region = if (city.regionId != 0) {
                neibourGeos.lastOrNull { it.id == city.regionId }
            } else {
                null
            }

            val country = if (region?.let { it.countryId != 0 } == true) {
                neibourGeos.lastOrNull { it.id == region.countryId }
            } else {
                null
            }

            Geo(
                country?.name ?: "Россия", region?.name,
                city.name, city.name
            )
        } else {
            getGeoById(cityId)
        }

    override fun loadPossibleGeos(ids: List<Int>?) {
        // A null list leaves geoResponse unchanged; duplicate ids are removed before the request.
        ids?.run {
            geoResponse =
                geoService.getGeo(GeoRequest(this.distinct()))
                    .compose(BaseResponse.fetchResult())
                    .map { NullableRxContainer(it) }
                    .onErrorReturn { NullableRxContainer(null) }
                    .blockingGet().data
        }
    }

    override fun getGeoById(id: Int?) =
        if (id != null && geoResponse != null) {
            // The last own geo with this id is used; a zero cityId, regionId or countryId, or no
            // neighbour match, leaves that part null.
            geoResponse!!.ownGeos?.lastOrNull { it.id == id }
        } else {
            null
        }?.let {

            val city = if (it.cityId != 0) {
                geoResponse!!.neighbourGeos?.lastOrNull { city -> city.id == it.cityId }
            } else {
                null
            }

            val region = if (it.regionId != 0) {
                geoResponse!!.neighbourGeos?.lastOrNull { region -> region.id == it.regionId }
            } else {
                null
            }

            val country = if (it.countryId != 0) {
                geoResponse!!.neighbourGeos?.lastOrNull { country -> country.id == it.countryId }
            } else {
                null
            }

            Geo(
                country?.name ?: "Россия", region?.name,
                city?.name, it.name
            )
        }
}

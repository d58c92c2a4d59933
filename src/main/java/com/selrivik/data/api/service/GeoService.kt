/*
 * Retrofit declarations that POST to the same geos directory endpoint with two request types, each
 * mapped to its own response type.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.GeoRequest
import com.selrivik.data.api.request.SearchGeoRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.geo.GeoResponse
import com.selrivik.data.api.response.geo.GeoSearchResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface GeoService {

    @POST("v2.directory.geos")
    fun getGeo(@Body request: GeoRequest): Single<BaseResponse<GeoResponse>>

    /**
     * Same path as getGeo; only the request body differs, and the reply is parsed as
     * GeoSearchResponse instead.
     */
    @POST("v2.directory.geos")
    fun searchGeo(@Body request: SearchGeoRequest): Single<BaseResponse<GeoSearchResponse>>
}

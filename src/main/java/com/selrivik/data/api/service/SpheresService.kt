/*
 * Retrofit declarations that POST a SpheresRequest to the spheres endpoint and read the reply in
 * two shapes.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.SpheresRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.spheres.SearchSphereResponse
import com.selrivik.data.api.response.spheres.SphereResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface SpheresService {
    /**
     * Parsed as SearchSphereResponse with own and neighbour lists.
     */
    @POST("v2.directory.spheres")
    fun searchSpheres(@Body request: SpheresRequest): Single<BaseResponse<SearchSphereResponse>>

    /**
     * Same path and body type, parsed as a flat list of SphereResponse.
     */
    @POST("v2.directory.spheres")
    fun getSpheres(@Body request: SpheresRequest): Single<BaseResponse<List<SphereResponse>>>
}

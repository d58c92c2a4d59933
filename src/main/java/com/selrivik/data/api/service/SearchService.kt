/*
 * Retrofit declarations for two search endpoints, each reused by several methods whose request and
 * response types differ. search.entities serves the older result container and fast counts; v2
 * searchEntities serves goods data, entity objects or map data. Since paths repeat, the method
 * chosen decides how the reply is parsed.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.search.OldSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.request.search.SearchRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.goods.GoodDataContainerResponse
import com.selrivik.data.api.response.search.FastSearchCountResponse
import com.selrivik.data.api.response.search.SearchResultContainerResponse
import com.selrivik.data.api.response.search_v2.map.SearchEntitiesMapResponse
import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface SearchService {
    /**
     * Takes OldSearchRequest but expects the same result container as getSearchItems.
     */
    @POST("search.entities")
    fun getOldSearchItems(@Body request: OldSearchRequest): Single<BaseResponse<SearchResultContainerResponse>>

    @POST("search.entities")
    fun getSearchItems(@Body request: SearchRequest): Single<BaseResponse<SearchResultContainerResponse>>

    /**
     * Same request type as getSearchItems; the reply is read as counts only.
     */
    @POST("search.entities")
    fun getSearchCounts(@Body request: SearchRequest): Single<BaseResponse<FastSearchCountResponse>>

    /**
     * The three v2 methods share SearchEntitiesRequest and differ only in the response type used
     * to parse the reply.
     */
    @POST("v2.directory.searchEntities")
    fun searchByEntities(@Body request: SearchEntitiesRequest): Single<BaseResponse<GoodDataContainerResponse>>

    @POST("v2.directory.searchEntities")
    fun loadEntities(@Body request: SearchEntitiesRequest): Single<BaseResponse<SearchEntitiesResponse>>

    /**
     * The reply is parsed as SearchEntitiesMapResponse, the map-shaped variant of loadEntities.
     */
    @POST("v2.directory.searchEntities")
    fun loadEntitiesMap(@Body request: SearchEntitiesRequest): Single<BaseResponse<SearchEntitiesMapResponse>>
}

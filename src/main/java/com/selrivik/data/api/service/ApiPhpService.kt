/*
 * Retrofit declarations for the api.php endpoint, where each method picks a server action through
 * the fixed command query in its relative URL. Retrofit appends each @Query argument after that
 * command, so the final URL carries both. Each call returns a Single that emits one
 * BasePhPResponse wrapper with the typed payload. Order calls take a session id (sid) and uid,
 * while the scope and product lookups take only an id.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.response.BasePhPResponse
import com.selrivik.data.api.response.old_spheres.OldLazyFieldResponse
import com.selrivik.data.api.response.old_spheres.OldSpheresResponse
import com.selrivik.data.api.response.orders.OrderResponse
import com.selrivik.data.api.response.search.ProductIDResponse
import com.selrivik.data.api.response.search.UserIDResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiPhpService {
    @GET("api.php?command=get-scopes")
    fun getOldSpheres(): Single<BasePhPResponse<List<OldSpheresResponse>>>

    /**
     * type defaults to 0, so callers that omit it still send type=0 rather than leaving the
     * parameter out.
     */
    @GET("api.php?command=get-orders")
    fun getOrders(
        @Query("sid") session: String,
        @Query("uid") uid: Int,
        @Query("is-my") isMy: Int,
        @Query("from") from: Int,
        @Query("count") count: Int,
        @Query("type") type: Int = 0
    ): Single<BasePhPResponse<List<OrderResponse>>>

    /**
     * Unlike getOrders, type has no default here, so the caller must pass it.
     */
    @GET("api.php?command=del-order")
    fun deleteOrder(
        @Query("sid") session: String,
        @Query("uid") uid: Int,
        @Query("type") type: Int,
        @Query("order-id") orderId: Int
    ): Single<BasePhPResponse<String>>

    /**
     * The id argument is sent under the query name scopes.
     */
    @GET("api.php?command=get-goods-id")
    fun getProductIdsByScope(@Query("scopes") id: Int): Single<BasePhPResponse<List<ProductIDResponse>>>

    @GET("api.php?command=get-users-id-by-scope")
    fun getUserIdsByScope(@Query("scopes") id: Int): Single<BasePhPResponse<List<UserIDResponse>>>

    @GET("api.php?command=get-good-param-values")
    fun getProductLazyFields(@Query("good") productId:Int):Single<BasePhPResponse<List<OldLazyFieldResponse>>>
}

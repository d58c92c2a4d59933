/*
 * Retrofit declarations that POST to the single updateEntity endpoint, one method per entity kind.
 * Each wraps its payload in UpdateItemRequest with a different type argument and emits a
 * BaseResponse with EntityUpdateResponse. The generic type only changes how the body is
 * serialized; the path is identical.
 */
package com.selrivik.data.api.service

import com.selrivik.data.api.request.update_items.OrderUpdateRequest
import com.selrivik.data.api.request.update_items.UpdateItemRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.entity_update.EntityUpdateResponse
import com.selrivik.data.api.response.search_v2.`object`.companies.CompanyEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.person.PersonEntityResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface ItemsService {
   /**
    * The order payload uses a dedicated OrderUpdateRequest type.
    */
   @POST("v2.directory.updateEntity")
   fun updateEntityOrder(@Body updateEntityRequest: UpdateItemRequest<OrderUpdateRequest>): Single<BaseResponse<EntityUpdateResponse>>

   /**
    * Person and company updates send their search response classes as payload, so those response
    * shapes double as update bodies.
    */
   @POST("v2.directory.updateEntity")
   fun updateEntityPerson(@Body updateEntityRequest: UpdateItemRequest<PersonEntityResponse>): Single<BaseResponse<EntityUpdateResponse>>

   @POST("v2.directory.updateEntity")
   fun updateEntityCompany(@Body updateEntityRequest: UpdateItemRequest<CompanyEntityResponse>): Single<BaseResponse<EntityUpdateResponse>>
}

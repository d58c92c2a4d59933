/*
 * One sphere with nullable id, pid and name, plus its fields mapped by key to FieldSphereResponse.
 */
package com.selrivik.data.api.response.spheres

class SphereResponse(
    val id:Int?,
    val pid:Int?,
    val name:String?,
    val fields:Map<String,FieldSphereResponse>
)

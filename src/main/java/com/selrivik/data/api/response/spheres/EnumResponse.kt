/*
 * One enum option: numeric id, display text and an optional list of field names under
 * fieldsOnSelect.
 */
package com.selrivik.data.api.response.spheres

data class EnumResponse(
    val fieldsOnSelect:List<String>?,
    val id:Int,
    val text:String
)

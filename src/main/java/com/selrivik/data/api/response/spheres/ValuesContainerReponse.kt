/*
 * A field's value constraints: optional enum options, optional min and max, plus visible order and
 * group ids.
 */
package com.selrivik.data.api.response.spheres

class ValuesContainerReponse(
    val enums:List<EnumResponse>?,
    val min:Long?,
    val max:Long?,
    val visibleOrderId:Int,
    val visibleGroupId:Int
)

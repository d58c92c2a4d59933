/*
 * Optional filter fields for a list request; id must be passed, and every other field defaults to
 * null.
 */
package com.selrivik.data.api.request.list

class SpecParamsFilterRequest(
    val id: Int?,
    val userId: Int?= null,
    val type: Int? = null,


    val isNews: Boolean? = null,
    val isCoupon: Boolean? = null,
    val isPromoAction: Boolean? = null,
    val isSale: Boolean? = null,
    val sex: Int? = null,

)

/*
 * Builds list FilterRequest values: one with only a start/end range, the other with only an
 * equality filter on a user id.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.list.FilterRequest
import com.selrivik.data.api.request.list.RangeFilterRequest
import com.selrivik.data.api.request.list.SpecParamsFilterRequest

fun createTypeProductOffset(start: Int, end: Int): FilterRequest {
    return FilterRequest(
        start = RangeFilterRequest(start),
        end = RangeFilterRequest(end),
        equals = null
    )
}

/**
 * Range fields stay null, so only the user id match applies.
 */
fun fromUserId(userId: Int): FilterRequest {
    return FilterRequest(
        start = null,
        end = null,
        equals = SpecParamsFilterRequest(null, userId)
    )
}

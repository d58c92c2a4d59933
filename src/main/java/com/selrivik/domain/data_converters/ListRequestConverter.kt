package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.list.FilterRequest
import com.selrivik.data.api.request.list.RangeFilterRequest
import com.selrivik.data.api.request.list.SpecParamsFilterRequest

fun createTypeProductOffset(start: Int, end: Int): FilterRequest {
    return FilterRequest(
        limitFilter = RangeFilterRequest(start),
        offsetFilter = RangeFilterRequest(end),
        specParams = null
    )
}

fun fromUserId(userId: Int): FilterRequest {
    return FilterRequest(
        limitFilter = null,
        offsetFilter = null,
        specParams = SpecParamsFilterRequest(null, userId)
    )
}

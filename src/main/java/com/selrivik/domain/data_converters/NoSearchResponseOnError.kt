/*
 * Maps any Throwable to a NullableRxContainer holding null, the same container type
 * SearchResponseContainerMapper fills with a successful SearchEntitiesResponse.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.domain.etnity.NullableRxContainer

import io.reactivex.functions.Function

internal object NoSearchResponseOnError :
    Function<Throwable, NullableRxContainer<SearchEntitiesResponse>> {
    override fun apply(t: Throwable): NullableRxContainer<SearchEntitiesResponse> {
        return NullableRxContainer(null)
    }
}

/*
 * Generic holder pairing a result of any type T with an optional type label and total count.
 */
package com.selrivik.domain

class DynamicData<T>(
    val type: String?,
    val totalCount: Int?,
    val result: T
)

/*
 * Optional numeric bounds that FilterRequest sends under its ">" and "<" keys.
 */
package com.selrivik.data.api.request.list

class RangeFilterRequest(
    val type: Int? = null,
    val cost: Int? = null,
    val payFrom: Int? = null,
    val payTo: Int? = null,
    val experience: Int? = null,
    val birthTime: Long? = null
)

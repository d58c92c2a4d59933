/*
 * Optional per-field id lists that FilterRequest sends under its "IN" and "MUST" keys.
 */
package com.selrivik.data.api.request.list

class ArrayParamsFilterRequest(
    val id: List<Int>? = null,
    val userId: List<Int>? = null,
    val type: List<Int>? = null,
    val geoId: List<Int>? = null,
    val sphereId: List<Int>? = null,
    val cityId: List<Int>? = null,
    val accessibility: List<Int>? = null,
    val services: List<Int>? = null
) {
    companion object {
        /**
         * Preset accessibility id list, ready to pass as the accessibility filter.
         */
        val INVALIDS_ACCESSIBILITY = listOf(11, 12, 13, 14, 15)
    }
}

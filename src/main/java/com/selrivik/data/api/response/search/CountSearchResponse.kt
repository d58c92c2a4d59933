/*
 * Holds one category's total match count plus its per-subtype breakdown.
 */
package com.selrivik.data.api.response.search

class CountSearchResponse(val count: Int, val bySubTypes: SubTypeCountResponse)

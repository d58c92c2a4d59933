/*
 * Identifiers and numeric type of one hit; any of them may be null.
 */
package com.selrivik.data.api.response.search

class SearchResultItemDataResponse(val ownerId: Int?, val objectId: Int?, val type: Int?)

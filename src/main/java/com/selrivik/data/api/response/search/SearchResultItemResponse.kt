/*
 * Single search hit whose payload sits under the source key.
 */
package com.selrivik.data.api.response.search

class SearchResultItemResponse(val source: SearchResultItemDataResponse)

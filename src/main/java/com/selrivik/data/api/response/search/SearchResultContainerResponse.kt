/*
 * Outer wrapper whose documents field carries the categorized search result lists.
 */
package com.selrivik.data.api.response.search

class SearchResultContainerResponse(val documents: SearchResultResponse)

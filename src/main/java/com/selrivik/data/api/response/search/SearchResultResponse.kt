/*
 * Lists search hits grouped by category; each list is nullable because a category can be missing
 * from the payload.
 */
package com.selrivik.data.api.response.search

import com.google.gson.annotations.SerializedName

class SearchResultResponse(
    val users: List<SearchResultItemResponse>?,
    val persons: List<SearchResultItemResponse>?,
    val companies: List<SearchResultItemResponse>?,
    val goods: List<SearchResultItemResponse>?,
    val news: List<SearchResultItemResponse>?,
    val resumes: List<SearchResultItemResponse>?,
    val vacancies: List<SearchResultItemResponse>?,
    val opinions: List<SearchResultItemResponse>?,
    @SerializedName("opinions-comments") val opinionsComments: List<SearchResultItemResponse>?,
)

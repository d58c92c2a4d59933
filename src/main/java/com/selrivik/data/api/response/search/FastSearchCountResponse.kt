/*
 * Groups per-category count results; any category may be absent, so every field is nullable.
 */
package com.selrivik.data.api.response.search

class FastSearchCountResponse(
    val persons: CountSearchResponse?,
    val companies: CountSearchResponse?,
    val goods: CountSearchResponse?,
    val resumes: CountSearchResponse?,
    val vacancies: CountSearchResponse?,
    val news: CountSearchResponse?,
)

/*
 * Per-category lists of raw entity maps; any category may be null, and the default arguments let
 * callers build an instance with only some categories.
 */
package com.selrivik.data.api.response.search_v2.map

class SearchEntitiesDocumentsMapResponse(
    val persons: List<EntityMapContainerResponse>? = null,
    val companies: List<EntityMapContainerResponse>? = null,
    val goods: List<EntityMapContainerResponse>? = null,
    val vacancies: List<EntityMapContainerResponse>? = null,
    val resumes: List<EntityMapContainerResponse>? = null,
    val news: List<EntityMapContainerResponse>? = null
)

/*
 * Keeps one entity's source fields as untyped Gson elements, keyed by name.
 */
package com.selrivik.data.api.response.search_v2.map

import com.google.gson.JsonElement

class EntityMapContainerResponse(
    val source: Map<String, JsonElement>
)

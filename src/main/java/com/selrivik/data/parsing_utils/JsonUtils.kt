/*
 * Maps each non-excluded member name of a Gson object to its value as an object; a non-object
 * value throws.
 */
package com.selrivik.data.parsing_utils

import com.google.gson.JsonObject

fun JsonObject.toArray(fieldsToExlude: List<String> = listOf()): Map<String, JsonObject> {
    val result = mutableMapOf<String, JsonObject>()
    keySet().map {
        if (!fieldsToExlude.contains(it)) {
            val value = this.get(it).asJsonObject
            result[it] = value
        }

    }
    return result
}

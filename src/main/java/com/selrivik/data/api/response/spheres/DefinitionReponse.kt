/*
 * Bundles one sphere field's key, visible name, none-string and its value constraints.
 */
package com.selrivik.data.api.response.spheres

data class DefinitionReponse (
    val fieldName:String,
    val visibleName:String,
    val stringNone:String,
    val definition:ValuesContainerReponse
)

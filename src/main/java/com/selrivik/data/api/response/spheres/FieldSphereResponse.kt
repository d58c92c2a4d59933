/*
 * Pairs a field's type string with its definition, keyed by name inside SphereResponse.fields.
 */
package com.selrivik.data.api.response.spheres

class FieldSphereResponse(
    val type:String,
    val definition:DefinitionReponse
)

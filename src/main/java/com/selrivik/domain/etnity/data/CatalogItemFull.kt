/*
 * Catalog entry that may nest further entries of the same type to any depth.
 */
package com.selrivik.domain.etnity.data

class CatalogItemFull(
    val id: Int,
    val name: String,
    val children: List<CatalogItemFull>? = null,
    val sphereParam: List<SphereParam>? = null
)

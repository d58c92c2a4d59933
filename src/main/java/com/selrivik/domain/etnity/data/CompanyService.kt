/*
 * Immutable record of an id, a name and an Int image reference, compared field by field.
 */
package com.selrivik.domain.etnity.data

data class CompanyService(
    val id: Int,
    val name: String,
    val imageRes: Int
)

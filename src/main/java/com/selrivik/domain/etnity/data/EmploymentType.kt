/*
 * Immutable id-and-name pair; data class equality compares both fields.
 */
package com.selrivik.domain.etnity.data

data class EmploymentType(
    val id: Int,
    val name: String
)

/*
 * Category record with its own id and name plus its parent's id and name.
 */
package com.selrivik.domain.etnity.data

data class EmploymentCategory(
    val id: Int,
    val parentId: Int,
    val name: String,
    val parentName : String
)

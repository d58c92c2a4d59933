/*
 * Declares the same seven fields as UserTo, but as non-nullable types rather than nullable ones.
 */
package com.selrivik.data.api.response.list.persons

data class PersonListUserResponse(
    val createTime: Int,
    val groupId: String,
    val id: Int,
    val originalFilename: String,
    val updateTime: Int,
    val uploadedFilename: String,
    val url: String
)

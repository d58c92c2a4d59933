/*
 * Holds one comment tied to an opinion by opinionId; each field is nullable, so callers must
 * handle null for each.
 */
package com.selrivik.data.api.response.list.opinions

data class Comment(
    val avatars: AvatarsX?,
    val commentatorName: String?,
    val createTime: Int?,
    val id: Int?,
    val opinionId: Int?,
    val parentId: Int?,
    val text: String?,
    val updateTime: Int?,
    val userId: Int?
)

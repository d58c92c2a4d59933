/*
 * Same fields as the owner record, but uploadedFilename and url are never null here.
 */
package com.selrivik.data.api.response.list.news

data class NewsPhotoListResponse(
        val createTime: Int,
        val groupId: String,
        val id: Int,
        val originalFilename: String,
        val updateTime: Int,
        val uploadedFilename: String,
        val url: String
)

/*
 * Immutable news entry record with text, author, flags, timestamps and media, compared by value.
 */
package com.selrivik.data.api.response.list.news

data class NewsListResponse(
        val announce: String?,
        val authorName: String,
        val avatars: NewsAvatarListResponse?,
        val createTime: Long,
        val geoId: Int,
        val hideTime: Int,
        val id: Long,
        val isCoupon: Boolean,
        val isNews: Boolean,
        val isPromoAction: Boolean,
        val isSale: Boolean,
        val ishidden: Boolean,
        val keywords: List<String>?,
        val photos: List<NewsPhotoListResponse>?,
        val promoCode: String?,
        val text: String,
        val title: String,
        val updateTime: Int?,
        val userId: Int
)

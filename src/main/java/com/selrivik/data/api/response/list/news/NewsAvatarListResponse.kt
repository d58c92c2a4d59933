/*
 * Wraps one optional owner record, so readers must null-check it.
 */
package com.selrivik.data.api.response.list.news

data class NewsAvatarListResponse(
        val owner: NewsOwnerListResponse?
)

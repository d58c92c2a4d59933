package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.list.opinions.OpinionListResponse
import com.selrivik.domain.etnity.data.Opinion

fun opinionsConverter(userId: Int, opinionsResponse: List<OpinionListResponse>): List<Opinion> {
    val opinion = mutableListOf<Opinion>()
    opinionsResponse.forEach {
        if ((it.userToId ?: 0) == userId) {
            opinion.add(
                Opinion(
                    fromUserAvatarUrl = it.avatars?.userFrom?.url,
                    fromUserName = it.userFromName,
                    vote = it.vote?.toDouble() ?: 0.0,
                    textComments = it.textComments,
                    textPositive = it.textPositive,
                    textNegative = it.textNegative
                )
            )
        }

    }
    return opinion
}

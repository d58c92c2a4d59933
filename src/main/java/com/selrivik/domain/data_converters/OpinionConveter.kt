/*
 * Turns opinion list responses into Opinion models, keeping only those addressed to the given
 * user.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.list.opinions.OpinionListResponse
import com.selrivik.domain.etnity.data.Opinion

fun opinionsConverter(userId: Int, opinionsResponse: List<OpinionListResponse>): List<Opinion> {
    val opinion = mutableListOf<Opinion>()
    opinionsResponse.forEach {
        // A null userToId counts as 0, so with userId 0 opinions that lack a recipient are also
        // kept.
        if ((it.userToId ?: 0) == userId) {
            // A missing vote gives rating 0.0, and photo is the sender's avatar URL or null.
            opinion.add(
                Opinion(
                    photo = it.avatars?.userFrom?.url,
                    author = it.userFromName,
                    rating = it.vote?.toDouble() ?: 0.0,
                    wishes = it.textComments,
                    liked = it.textPositive,
                    disliked = it.textNegative
                )
            )
        }

    }
    return opinion
}

/*
 * Payload for the "content.ratings" list type, holding one average vote.
 */
package com.selrivik.data.api.response.list

class UserRatingResponse(
    val averageVote: Double
)

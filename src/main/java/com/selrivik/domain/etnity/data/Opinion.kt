/*
 * Opinion holds one review, with a rating that defaults to 0.0 and nullable photo, author and text
 * parts.
 */
package com.selrivik.domain.etnity.data

data class Opinion(
    val photo: String?,
    val author: String?,
    val rating: Double = 0.0,
    val wishes: String?,
    val liked: String?,
    val disliked: String?
)

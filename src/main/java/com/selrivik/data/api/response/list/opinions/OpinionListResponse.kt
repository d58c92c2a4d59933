/*
 * Models one opinion with its texts, rating, vote, timestamps, both users' names, ids and URLs,
 * avatars and comments; every field may be null.
 */
package com.selrivik.data.api.response.list.opinions

data class OpinionListResponse(
    val answerTime: Int?,
    val avatars: Avatars?,
    val comments: List<Comment>?,
    val createTime: Int?,
    val files: List<Any>?,
    val hideTime: Int?,
    val id: Int?,
    val isHidden: Boolean?,
    val rating: Int?,
    val textAnswer: String?,
    val textComments: String?,
    val textNegative: String?,
    val textPositive: String?,
    val updateTime: Int?,
    val userFromId: Int?,
    val userFromName: String?,
    val userFromURL: String?,
    val userToId: Int?,
    val userToName: String?,
    val userToURL: String?,
    val vote: Int?
)

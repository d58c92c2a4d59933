/*
 * Immutable holder of a session key plus group, profile and user identifiers.
 */
package com.selrivik.data.api.response.auth

class SignInResponse(
    val sessionKey: String,
    val groupId: String,
    val profileId: Int,
    val userId: Int
)

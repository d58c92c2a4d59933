/*
 * Builds a User from a sign-up response, taking the id from the response and the email and
 * password from the request the mapper holds.
 */
package com.selrivik.domain.repository.auth

import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.data.api.response.auth.SignUpResponse
import com.selrivik.domain.etnity.data.User

import io.reactivex.functions.Function

internal class SignUpUserMapper(private val request: SignUpRequest) : Function<SignUpResponse, User> {

    override fun apply(it: SignUpResponse): User =
            User(it.userId, null, null, request.email, request.password)
}

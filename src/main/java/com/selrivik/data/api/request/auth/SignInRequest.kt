/*
 * Sign-in request body carrying the login and password as plain strings.
 */
package com.selrivik.data.api.request.auth

class SignInRequest(
    val login: String,
    val password: String
)

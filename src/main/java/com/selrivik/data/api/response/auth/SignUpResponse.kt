/*
 * Holds a single immutable integer user id, and as a plain class it compares by reference.
 */
package com.selrivik.data.api.response.auth

class SignUpResponse(
    val userId: Int
)

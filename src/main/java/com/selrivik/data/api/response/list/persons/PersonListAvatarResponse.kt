/*
 * Wraps one nullable PersonListUserResponse, so an absent user is null.
 */
package com.selrivik.data.api.response.list.persons

data class PersonListAvatarResponse(
    val user: PersonListUserResponse?
)

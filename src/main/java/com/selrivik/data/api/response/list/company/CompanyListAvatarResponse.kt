/*
 * Wraps one CompanyListUserResponse as user and adds no fields of its own.
 */
package com.selrivik.data.api.response.list.company

data class CompanyListAvatarResponse(
    val user: CompanyListUserResponse
)

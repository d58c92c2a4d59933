/*
 * Holds the avatar part of a vacancy list item, whose owner record may be null.
 */
package com.selrivik.data.api.response.list.vacancies

data class VacancyListAvatarResponse(
    val owner: VacansyListOwnerResponse?
)

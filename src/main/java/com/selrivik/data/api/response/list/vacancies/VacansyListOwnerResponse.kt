/*
 * Holds the owner's uploaded file record, nested in VacancyListAvatarResponse.owner, where the
 * filenames and url may be null.
 */
package com.selrivik.data.api.response.list.vacancies

data class VacansyListOwnerResponse(
    val createTime: Int,
    val groupId: String,
    val id: Int,
    val originalFilename: String?,
    val updateTime: Int,
    val uploadedFilename: String?,
    val url: String?
)

/*
 * Holds one vacancy from a list response, with contact details, a pay range, timestamps and ids,
 * plus an optional avatars record that nests the owner's file data.
 */
package com.selrivik.data.api.response.list.vacancies

data class VacancyListResponse(
    val accessibility: List<Any>,
    val avatars: VacancyListAvatarResponse?,
    val cityId: Int,
    val contactEmail: String?,
    val contactFIO: String?,
    val contactPhone: String?,
    val createTime: Long,
    val description: String,
    val employmentId: Int,
    val experience: Int?,
    val hideTime: Int?,
    val id: Long,
    val isHidden: Boolean,
    val keywords: List<String>?,
    val name: String,
    val ownerName: String,
    val payFrom: Double?,
    val payTo: Double?,
    val phone: String?,
    val sphereId: Long,
    val updateTime: Int?,
    val userId: Int,
    val viewsCount: Int?
)

/*
 * Carries one resume entry of a list, with owner details, pay range, keywords, attached files and
 * an optional avatar.
 */
package com.selrivik.data.api.response.list.resumes

data class ResumeListResponse(
    val accessibility: List<Any>,
    val age: Int,
    val avatars: ResumeListAvatarResponse?,
    val cityId: Int,
    val createTime: Long,
    val description: String,
    val employmentId: Int,
    val experience: Int,
    val files: List<ResumeFileResponse>,
    val hideTime: Int,
    val id: Long,
    val isHidden: Boolean,
    val keywords: List<String>,
    val name: String,
    val ownerName: String,
    val payFrom: Double,
    val payTo: Double,
    val phone: String,
    val sphereId: Long,
    val updateTime: Int,
    val userId: Int,
    val viewsCount: Int
)

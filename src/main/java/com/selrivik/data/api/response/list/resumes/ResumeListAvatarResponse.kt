/*
 * Wraps a resume's avatar data; the owner may be null when absent.
 */
package com.selrivik.data.api.response.list.resumes

data class ResumeListAvatarResponse(
    val owner: ResumeListOwnerResponse?
)

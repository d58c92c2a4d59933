/*
 * Owner of a found object, with its rating, title and attached files.
 */
package com.selrivik.data.api.response.search_v2.`object`

data class OwnerResponse(
    val objectId: Int?,
    val objectType: Int?,
    val rating: Int?,
    val title: String?,
    val files: List<FileResponse>?
) {
    /**
     * Known objectType values for persons and companies.
     */
    companion object {
        const val PERSON_TYPE = 10
        const val COMPANY_TYPE = 20
    }
}

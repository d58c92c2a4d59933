/*
 * Maps a generic job list response to employment types or categories. The caller passes the parent
 * name for categories, since only parentId comes from the response.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.list.generic.GenericJobListResponse
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.domain.etnity.data.EmploymentType

fun GenericJobListResponse.toEmploymentType(): EmploymentType {
    return EmploymentType(
        id = this.id,
        name = this.name
    )
}

fun GenericJobListResponse.toEmploymentCategory(parentName: String): EmploymentCategory {
    return EmploymentCategory(
        id = this.id,
        parentId = this.parentId,
        name = this.name,
        parentName = parentName
    )
}

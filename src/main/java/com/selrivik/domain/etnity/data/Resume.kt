/*
 * Holds one resume's data: owner details, category, city and optional location, price range,
 * employment kind, image and a hidden flag that defaults to false.
 */
package com.selrivik.domain.etnity.data

/**
 * Equality, hashing and copy cover every constructor field, including cityId and geo, which are
 * the only fields that can be reassigned after construction.
 */
data class Resume(
    val id: Int,
    val name: String,
    val description: String,
    val createdAt: Long,
    val categoryId: Int,
    var cityId: Int,
    var geo: Geo?,
    val ownerName: String,
    val experience: Long?,
    val ownerID: Int,
    val phone: String?,
    val ownerRating: Double?,
    val image: FileData?,
    val lowPrice: Double?,
    val topPrice: Double?,
    val employmentType: EmploymentType?,
    val employmentCategory: EmploymentCategory?,
    val isHidden: Boolean = false
)

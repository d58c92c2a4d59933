/*
 * Data class for one listing, so it gets value equality, hashing and copy from its constructor
 * fields; only cityId and geo are var and can change in place.
 */
package com.selrivik.domain.etnity.data

/**
 * isHidden is the only parameter with a default (false), so every other argument must be passed.
 */
data class Vacancy(
    val id: Int,
    val name: String,
    val description: String,
    val createdAt: Long,
    val categoryId: Int,
    var cityId: Int,
    var geo: Geo?,
    val ownerName: String,
    val ownerId: Int,
    val experience: Long?,
    val contactEmail: String?,
    val contactPhone: String?,
    val contactName: String?,
    val ownerRating: Double?,
    val image: FileData?,
    val lowPrice:Double?,
    val topPrice: Double?,
    val employmentType: EmploymentType?,
    val employmentCategory: EmploymentCategory?,
    val mgn: Boolean,
    val isHidden: Boolean = false
)

/*
 * Holds one person's profile as a value object whose fields are read-only, except cityId and geo,
 * which can be reassigned after construction.
 */
package com.selrivik.domain.etnity.data

import com.selrivik.data.api.response.geo.GeoItemResponse

/**
 * As a data class, equals, hashCode and copy use every constructor field, so two persons that
 * differ only in geo or isHidden are unequal. Only isHidden has a default, false; every other
 * field must be passed, and nullable ones take null when the data is absent.
 */
data class Person(
    val id: Int,
    val userId: Int,
    val name: String,
    val createdAt: Long,
    var cityId: Int?,
    var geo: Geo?,
    val lowGeoResponse: GeoItemResponse?, //from api
    val image: FileData?,
    val birthDay: Long?,
    val status: String?,
    val email: String?,
    val phone: String?,
    val workplace: String?,
    val jobPosition: String?,
    val vk: String?,
    val fb: String?,
    val insta: String?,
    val youtube: String?,
    val workIndustry: String?,
    val categories: List<Sphere>?,
    val gender: String?,
    val genderInt: Int?,
    val website: String?,
    val hobbies: String?,
    val education: String?,
    val motivation: String?,
    val skills: List<String>?,
    val birthDayInt: Int?,
    val birthMonth: Int?,
    val birthYear: Int?,
    val address: String?,
    val infuture: String?,
    val listBlocked: List<Int>?,
    val listClients: List<Int>?,
    val listFavorites: List<Int>?,
    val listFriends: List<Int>?,
    val listPartners: List<Int>?,
    val listStaff: List<Int>?,
    val listSubscriptions: List<Int>?,
    val sphereId: Int?,
    val sphereIds: List<Int>?,
    val keywords: List<String>?,
    val rating: Int?,
    val linkNetworks: String?,
    val isHidden: Boolean = false


)

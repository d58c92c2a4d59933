package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.search_v2.`object`.companies.CompanyEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.person.PersonEntityResponse
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import java.util.Calendar
import java.util.Date

// ========= PERSON =========
internal fun Person.toServerResponse(): PersonEntityResponse {
    val calendar = Calendar.getInstance()
    calendar.time = Date(birthDay ?: 0)
    val day = birthDay?.let { calendar[Calendar.DAY_OF_MONTH] }
    val month = birthDay?.let { calendar[Calendar.MONTH] }
    val year = birthDay?.let { calendar[Calendar.YEAR] }

    return PersonEntityResponse(
        day = day,
        month = month,
        year = year,
        createdAt = createdAt,
        email = email,
        hard = education,
        soft = infuture,
        hobby = hobbies,
        availableForOffers = false,
        isShowPhone = false,
        fb = fb,
        instagram = insta,
        vk = vk,
        youtube = youtube,
        motivation = motivation,
        name = name,
        id = id,
        userID = userId,
        phone = if (phone.isNullOrBlank()) null else phone!!.toLong(),
        rating = rating,
        genderInt = genderInt,
        sphereIds = sphereIds,
        status = status,
        userName = name,
        website = website,
        workPlace = workplace,
        workPosition = jobPosition,
        skills = skills,
        hobbies = hobbies
    )
}

// ========= COMPANY =========
internal fun Company.toServerResponse(): CompanyEntityResponse {
    return CompanyEntityResponse(
        address = address,
        mail = email,
        createdAt = createdAt,

        fb = fb,
        instagram = insta,
        miscLinks = linkMap,
        vk = vk,
        youtube = youtube,
        name = name,
        id = id,
        creatorUserId = userId,
        phone = if (phone.isNullOrBlank()) null else phone!!.toLong(),
        rating = rating,
        sphereIds = sphereIds,
        status = slogan,
        userName = name,
        website = website,
        workTime = workTime,
        services = companyServices?.takeIf { it.isNotEmpty() }?.map { it.id },
        hobbies = keywords
    )
}



private fun genderFromString(gender: String): Int {
    return when (gender) {
        "Мужской" -> 1
        else -> 0
    }
}

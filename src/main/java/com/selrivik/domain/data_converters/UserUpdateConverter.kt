/*
 * Maps the domain Person and Company back into the request bodies sent to the server, renaming
 * fields to the server's names and filling fields the domain does not track with null. For a
 * Person, goals comes from education, both interests and hobbies come from hobbies, and title
 * repeats name. For a Company, status comes from slogan and title also repeats name. Each body is
 * tagged with the matching OwnerResponse type constant.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.search_v2.`object`.OwnerResponse
import com.selrivik.data.api.response.search_v2.`object`.companies.CompanyEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.person.PersonEntityResponse
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import java.util.Calendar
import java.util.Date

// ========= PERSON =========
internal fun Person.toServerResponse(): PersonEntityResponse {
    // birthDay is a millisecond timestamp, split into day, month and year in the device's default
    // time zone. When it is null all three stay null, and the epoch set on the calendar goes
    // unused.
    val calendar = Calendar.getInstance()
    calendar.time = Date(birthDay ?: 0)
    val day = birthDay?.let { calendar[Calendar.DAY_OF_MONTH] }
    // Calendar months count from zero, so a March birthday is sent as bmonth 2.
    val month = birthDay?.let { calendar[Calendar.MONTH] }
    val year = birthDay?.let { calendar[Calendar.YEAR] }

    // In both converters a null or blank phone is sent as null. Otherwise the string must parse as
    // a Long, so text with spaces, dashes or brackets throws NumberFormatException.
    return PersonEntityResponse(
        bday = day,
        bmonth = month,
        byear = year,
        creationTime = createdAt,
        email = email,
        goals = education,
        infuture = infuture,
        interests = hobbies,
        linkFB = fb,
        linkInsta = insta,
        linkVK = vk,
        linkYoutube = youtube,
        motivation = motivation,
        name = name,
        objectId = id,
        ownerId = userId,
        phone = if (phone.isNullOrBlank()) null else phone!!.toLong(),
        rating = rating,
        sex = genderInt,
        sphereIds = sphereIds,
        status = status,
        title = name,
        website = website,
        workplace = workplace,
        jobName = jobPosition,
        keywords = skills,
        hobbies = hobbies,
        cityId = cityId,
        cityIds = null,
        files = null,
        geoId = null,
        isHidden = isHidden,
        isHiddenByAdministrativeDeletion = null,
        linkMap = null,
        linkNetworks = linkNetworks,
        objectType = OwnerResponse.PERSON_TYPE,
        owner = null
    )
}

// ========= COMPANY =========
internal fun Company.toServerResponse(): CompanyEntityResponse {
    // serviceIds is null both when companyServices is null and when it is empty; otherwise it
    // holds the service ids in list order. linkNetworks is always null here, unlike the Person
    // mapping.
    return CompanyEntityResponse(
        address = address,
        email = email,
        creationTime = createdAt,

        linkFB = fb,
        linkInsta = insta,
        linkMap = linkMap,
        linkVK = vk,
        linkYoutube = youtube,
        name = name,
        objectId = id,
        ownerId = userId,
        phone = if (phone.isNullOrBlank()) null else phone!!.toLong(),
        rating = rating,
        sphereIds = sphereIds,
        status = slogan,
        title = name,
        website = website,
        workTime = workTime,
        serviceIds = companyServices?.takeIf { it.isNotEmpty() }?.map { it.id },
        keywords = keywords,
        physFIO = physName,
        cityId = cityId,
        cityIds = null,
        files = null,
        geoId = null,
        isChecked = checked,
        isHidden = isHidden,
        isHiddenByAdministrativeDeletion = null,
        linkNetworks = null,
        objectType = OwnerResponse.COMPANY_TYPE,
        owner = null
    )
}



private fun genderFromString(gender: String): Int {
    return when (gender) {
        "Мужской" -> 1
        else -> 0
    }
}

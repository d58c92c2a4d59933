/*
 * Converts search results for goods, news, vacancies, resumes, companies and persons into domain
 * models, one extension function per response type. Nullable fields get defaults such as 0 or "",
 * or become null when they are blank. Sphere names come from SpheresRepository, geo data from
 * GeoRepository, and employment types and company services from GenericCache, all passed in on
 * each call so no state is kept here. Shared helpers below pick an avatar file, decode a Base64
 * working-time schedule and build a birthday timestamp.
 */
package com.selrivik.domain.data_converters

import android.util.Base64
import android.util.Log
import com.selrivik.data.api.response.search_v2.`object`.FileResponse
import com.selrivik.data.api.response.search_v2.`object`.companies.CompanyEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.goods.GoodEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.news.NewsEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.person.PersonEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.resumes.ResumeEntityResponse
import com.selrivik.data.api.response.search_v2.`object`.vacancies.VacancyEntityResponse
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.CompanyService
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.etnity.data.WorkTimeDay
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import kotlin.text.Charsets

/**
 * Maps a good to a Product; with no sphere ids the categoryId is 0 and categoryName is null,
 * otherwise both come from the first sphere id.
 */
fun GoodEntityResponse.toDomain(
    spheresRepository: SpheresRepository,
    geoRepository: GeoRepository
): Product {
    // Copies files into a new list, or null when files is null; mainImage takes its first element
    // and images maps all of them, and both stay null for a null or empty list.
    val fileList = files?.map { it }

    // isHidden here and in the other mappers is true when either hidden flag is true; a null flag
    // counts as false.
    return Product(
        id = this.objectId,
        name = this.title,
        description = this.description ?: "",
        createdAt = this.creationTime,
        categoryId = sphereIds?.firstOrNull() ?: 0,
        categoryName = if (!sphereIds.isNullOrEmpty()) {
            spheresRepository.loadSphereName(sphereIds!!.first())
        } else {
            null
        },
        type = type ?: 0,
        cityId = cityId ?: 0,
        phone = phone?.toString(),
        geo = geoRepository.loadGeoByPreloadedResponse(this.getGeoResponse()?.neighbourGeos, this.cityId),
        price = this.priceValue ?: 0.0,
        ownerID = this.ownerId,
        ownerName = this.owner?.title ?: "",
        mainImage = if (fileList.isNullOrEmpty()) null else fileList.first().toDomain(),
        images = if (fileList.isNullOrEmpty()) null else fileList.map { it.toDomain() },
        isHidden = this.isHidden == true || this.isHiddenByAdministrativeDeletion == true,
        website = link
    )
}

/**
 * Maps a news entry to a ProductHot; only the first file becomes the image, and a missing ownerId
 * becomes 0.
 */
fun NewsEntityResponse.toDomain(
    geoRepository: GeoRepository
): ProductHot {
    val fileList = files?.map { it }
    return ProductHot(
        id = this.objectId,
        name = this.title,
        description = this.description ?: "",
        createdAt = this.creationTime,
        ownerID = ownerId ?: 0,
        owner = this.owner?.title ?: "",
        image = if (fileList.isNullOrEmpty()) null else fileList.first().toDomain(),
        promoCode = promoCode.takeIf { !it.isNullOrBlank() },
        geo = geoRepository.loadGeoByPreloadedResponse(this.getGeoResponse()?.neighbourGeos, this.cityId),
        isHidden = this.isHidden == true || this.isHiddenByAdministrativeDeletion == true,
    )
}

/**
 * Maps a vacancy; ownerRating is always null here, and the image is the owner's avatar chosen by
 * the "users-persons" tag. mgn is true only when accessibility is non-null and non-empty.
 */
fun VacancyEntityResponse.toDomain(
    genericCache: GenericCache,
    geoRepository: GeoRepository
): Vacancy {
    // With null or empty sphereIds the categoryId falls back to 0, while employmentCategory below
    // becomes null.
    val sphereCategory = sphereIds?.firstOrNull() ?: 0

    return Vacancy(
        id = this.objectId,
        name = this.title,
        description = this.description ?: "",
        createdAt = this.creationTime,
        categoryId = sphereCategory,
        cityId = cityId ?: 0,
        geo = geoRepository.loadGeoByPreloadedResponse(this.getGeoResponse()?.neighbourGeos, this.cityId),
        ownerName = this.owner?.title ?: "",
        ownerId = this.ownerId,
        experience = experience,
        contactEmail = this.contactEmail,
        contactPhone = if (this.phone?.let { it == 0L } == true) null else this.phone?.toString(),
        contactName = this.contactFIO,
        ownerRating = null,
        image = this.owner?.files?.let { getUserAvatar(it, "users-persons") },
        lowPrice = this.payFrom,
        topPrice = this.payTo,
        employmentType = this.employmentId?.let { genericCache.getEmploymentTypeById(it) },
        employmentCategory = if (sphereIds.isNullOrEmpty()) null else genericCache.getEmploymentCategoryById(
            sphereIds!!.first()
        ),
        mgn = !this.accessibility.isNullOrEmpty(),
        isHidden = this.isHidden == true || this.isHiddenByAdministrativeDeletion == true,
    )
}

/**
 * Maps a resume by the same rules as a vacancy, but reads the geoResponse property instead of
 * calling getGeoResponse(), and defaults a missing ownerID to 0.
 */
fun ResumeEntityResponse.toDomain(
    genericCache: GenericCache,
    geoRepository: GeoRepository
): Resume {
    return Resume(
        id = objectId,
        name = title,
        description = this.description ?: "",
        createdAt = creationTime,
        categoryId = sphereIds?.firstOrNull() ?: 0,
        cityId = cityId ?: 0,
        geo = geoRepository.loadGeoByPreloadedResponse(this.geoResponse?.neighbourGeos, this.cityId),
        ownerName = this.owner?.title ?: "",
        experience = experience,
        ownerID = ownerId ?: 0,
        phone = if (this.phone?.let { it == 0L } == true) null else this.phone?.toString(),
        ownerRating = null,
        image = this.owner?.files?.let { getUserAvatar(it, "users-persons") },
        lowPrice = this.payFrom,
        topPrice = this.payTo,
        employmentType = employmentId?.let { genericCache.getEmploymentTypeById(it) },
        employmentCategory = if (sphereIds.isNullOrEmpty()) null else genericCache.getEmploymentCategoryById(
            sphereIds!!.first()
        ),
        isHidden = this.isHidden == true || this.isHiddenByAdministrativeDeletion == true,
    )
}

/**
 * Maps a company; blank text fields become null through takeIf. categoryName and workIndustry both
 * hold the name of the first sphere id, and the related-entity lists are always left null.
 */
fun CompanyEntityResponse.toDomain(
    spheresRepository: SpheresRepository,
    geoRepository: GeoRepository,
    genericCache: GenericCache
): Company {
    return Company(
        id = this.objectId,
        userId = this.owner?.objectId ?: 0,
        photoId = null,
        name = title ?: "",
        physName = physFIO ?: "",
        slogan = status.takeIf { !it.isNullOrBlank() },
        address = address.takeIf { !it.isNullOrBlank() },
        linkMap = linkMap.takeIf { !it.isNullOrBlank() },
        createdAt = this.creationTime,
        categoryId = if (sphereIds.isNullOrEmpty()) null else sphereIds!!.first(),
        categoryIds = sphereIds,
        categories = spheresRepository.loadAllSpheresOfItem(sphereIds.orEmpty()),
        categoryName = if (!sphereIds.isNullOrEmpty()) {
            spheresRepository.loadSphereName(sphereIds!!.first())
        } else {
            null
        },
        cityId = cityId,
        geo = geoRepository.loadGeoByPreloadedResponse(this.getGeoResponse()?.neighbourGeos, this.cityId),
        lowGeoResponse = if (getGeoResponse()?.neighbourGeos.isNullOrEmpty()) null else getGeoResponse()?.neighbourGeos?.last(),
        image = this.files?.let { getUserAvatar(it, "users-companies") },
        email = email.takeIf { !it.isNullOrBlank() },
        phone = phone?.toString(),
        vk = linkVK.takeIf { !it.isNullOrBlank() },
        fb = linkFB.takeIf { !it.isNullOrBlank() },
        insta = linkInsta.takeIf { !it.isNullOrBlank() },
        youtube = linkYoutube.takeIf { !it.isNullOrBlank() },
        workIndustry = if (sphereIds.isNullOrEmpty()) {
            null
        } else {
            spheresRepository.loadSphereName(sphereIds!!.first())
        },
        website = website.takeIf { !it.isNullOrBlank() },
        companyServices = serviceIds.takeIf { !it.isNullOrEmpty() }?.map {
            // An id not found in the cache becomes the placeholder CompanyService(0, "", 0)
            // instead of being dropped, so the list has one entry per service id.
            genericCache.getCompanyServiceByID(it) ?: CompanyService(
                0, "", 0
            )
        },
        workDays = workingDaysFromListBase64(this.workTime),
        keywords = keywords,
        workTime = workTime,
        listBlocked = null,
        listClients = null,
        listFavorites = null,
        listPartners = null,
        listStaff = null,
        listSubscriptions = null,
        rating = rating,
        sphereIds = sphereIds,
        checked = isChecked,
        isHidden = this.isHidden == true || this.isHiddenByAdministrativeDeletion == true,
    )
}

/**
 * Maps a person; the related-entity lists and address are always null. skills and keywords hold
 * the same list, except that skills becomes null when that list is empty.
 */
fun PersonEntityResponse.toDomain(
    spheresRepository: SpheresRepository,
    geoRepository: GeoRepository
): Person {
    return Person(
        id = objectId,
        userId = this.ownerId,
        name = title,
        createdAt = this.creationTime,
        cityId = this.cityId,
        geo = geoRepository.loadGeoByPreloadedResponse(this.geoResponse?.neighbourGeos, this.cityId),
        lowGeoResponse = if (geoResponse?.neighbourGeos.isNullOrEmpty()) null else geoResponse?.neighbourGeos?.last(),
        image = this.files?.let { getUserAvatar(it, "users-persons") },
        birthDay = if (this.bday != null && this.bmonth != null && this.byear != null) {
            timeStampFromFields(this.bday, this.bmonth, this.byear)
        } else {
            null
        },
        status = status,
        email = this.email.takeIf { !it.isNullOrBlank() },
        phone = this.phone?.toString(),
        workplace = this.workplace.takeIf { !it.isNullOrBlank() },
        jobPosition = this.jobName.takeIf { !it.isNullOrBlank() },
        vk = this.linkVK.takeIf { !it.isNullOrBlank() },
        fb = this.linkFB.takeIf { !it.isNullOrBlank() },
        insta = this.linkInsta.takeIf { !it.isNullOrBlank() },
        youtube = this.linkYoutube.takeIf { !it.isNullOrBlank() },
        workIndustry = if (this.sphereIds.isNullOrEmpty()) null else spheresRepository.loadSphereName(
            this.sphereIds!!.first()
        ),
        categories = spheresRepository.loadAllSpheresOfItem(this.sphereIds.orEmpty()),
        gender = if (this.sex != 0) "Женский" else "Мужской",
        genderInt = sex,
        website = website.takeIf { !it.isNullOrBlank() },
        hobbies = interests.takeIf { !it.isNullOrBlank() },
        education = goals.takeIf { !it.isNullOrBlank() },
        motivation = motivation.takeIf { !it.isNullOrBlank() },
        skills = keywords.takeIf { !it.isNullOrEmpty() },
        birthDayInt = bday,
        birthMonth = bmonth,
        birthYear = byear,
        address = null,
        infuture = infuture.takeIf { !it.isNullOrBlank() },
        listBlocked = null,
        listClients = null,
        listFavorites = null,
        listFriends = null,
        listPartners = null,
        listStaff = null,
        listSubscriptions = null,
        sphereId = if (this.sphereIds.isNullOrEmpty()) null else this.sphereIds!!.first(),
        sphereIds = this.sphereIds,
        keywords = this.keywords,
        rating = this.rating,
        linkNetworks = this.linkNetworks.takeIf { !it.isNullOrBlank() },
        isHidden = this.isHidden == true || this.isHiddenByAdministrativeDeletion == true,
    )
}

/**
 * Builds epoch milliseconds from a date. It starts from the current moment, so the time of day and
 * the time zone come from the device clock and are not reset.
 */
fun timeStampFromFields(day: Int, month: Int, year: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.DAY_OF_MONTH, day)
    // Calendar.MONTH counts from 0, and the month is passed in unchanged, so day 5, month 2, year
    // 1990 gives 5 March 1990. The default calendar is lenient, so out-of-range values roll over,
    // e.g. day 31 with month 1 lands in early March.
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.YEAR, year)

    // The first .time gives a Date, and the second gives its milliseconds since the epoch.
    return calendar.time.time
}

// Decodes a Base64 JSON array of days; null unless at least one day has a start time
fun workingDaysFromListBase64(inputString: String?): List<WorkTimeDay>? {
    // Returns null for null or blank input before anything is logged or decoded.
    if (inputString.isNullOrBlank()) return null
    try {
        Log.d("WORKING_DAYS_BASE", inputString)
        // Text that is not valid Base64 throws here, and the catch below turns that into null.
        val decodedByte = Base64.decode(inputString, Base64.DEFAULT)
        val jsonString: String =
            String(decodedByte, Charsets.UTF_8) // Make sure you provide the correct charset
        // Throws when the decoded text is not JSON or its top level is not an array; both cases
        // end in the catch.
        val json = JsonParser().parse(jsonString).asJsonArray
        // The token describes a single WorkTimeDay, because the array is deserialized one element
        // at a time.
        val objectType = object : TypeToken<WorkTimeDay>() {}

        val result = arrayListOf<WorkTimeDay>()
        // Each array element becomes one WorkTimeDay, in array order; a new Gson instance is
        // created for every element.
        json.forEach {
            result.add(
                Gson().fromJson(it, objectType.type)
            )
        }
        // A day counts as filled when workStart is anything other than the empty string, so a null
        // workStart also counts as filled.
        val isNotEmpty = result.any { it.workStart != "" }

        // If every day has an empty workStart, the result is null rather than a list of empty
        // days.
        return if (isNotEmpty) {
            result
        } else {
            null
        }
    } catch (ex: Exception) {
        // Any failure returns the same null as blank input, so callers cannot tell a bad payload
        // from a missing one.
        return null
    }
}

// Newest file carrying the tag, otherwise the newest file overall
fun getUserAvatar(
    files: List<FileResponse>,
    tag: String
): FileData? {
    // Sorting by id in ascending order puts the highest id last, so last() picks it; an empty list
    // gives null.
    val fileSortedById = files.sortedBy { it.id }
    // Files whose tags are null count as untagged, and a tag matches when the tags value contains
    // it.
    return fileSortedById.filter { it.tags?.contains(tag) ?: false }.let { taggedFiles ->
        if (taggedFiles.isNotEmpty()) {
            taggedFiles.last().toDomain()
        } else {
            fileSortedById.lastOrNull()?.toDomain()
        }
    }
}

/**
 * Chooses the same file as getUserAvatar but returns its thumbUrl; if that file has a null
 * thumbUrl, the result is null and no other file is tried.
 */
fun getUserAvatarThumb(files: List<FileResponse>, tag: String): String? {
    val fileSortedById = files.sortedBy { it.id }
    return fileSortedById.filter { it.tags?.contains(tag) ?: false }.let { taggedFiles ->
        if (taggedFiles.isNotEmpty()) {
            taggedFiles.last().thumbUrl
        } else {
            fileSortedById.lastOrNull()?.thumbUrl
        }
    }
}

/**
 * A missing url becomes "", while thumbUrl and originalFileName are copied as they are, including
 * null.
 */
fun FileResponse.toDomain() = FileData(
    originalUrl = url ?: "",
    thumbUrl = thumbUrl,
    originalFileName = originalFileName
)

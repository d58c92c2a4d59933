/*
 * Maps list responses for products, news, vacancies, resumes, companies and persons into domain
 * entities. Each mapper copies fields and converts numeric ids with toInt. It resolves other data
 * through the lookups passed in: city ids through GeoRepository.getGeoById, sphere ids through
 * SpheresRepository, and employment or service ids through GenericCache. Many optional text fields
 * are turned from blank into null, so callers check only for null. The unnamed null and false
 * arguments fill constructor slots by position, so they must stay in the same order as the
 * entity's constructor. For products, the first sphereIds entry wins over sphereId, and the
 * category falls back to 0 when sphereIds is empty and sphereId is null.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.list.company.CompanyListResponse
import com.selrivik.data.api.response.list.news.NewsListResponse
import com.selrivik.data.api.response.list.persons.PersonsListResponse
import com.selrivik.data.api.response.list.product.ProductListResponse
import com.selrivik.data.api.response.list.resumes.ResumeListResponse
import com.selrivik.data.api.response.list.vacancies.VacancyListResponse
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository

//************************ Products

fun ProductListResponse.toDomain(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository
) = Product(
    id = this.id.toInt(),
    name = this.name,
    description = this.description ?: "",
    createdAt = this.createTime,
    categoryId = if (this.sphereIds.isNotEmpty()) this.sphereIds.first().toInt() else this.sphereId ?: 0,
    categoryName =
        if (this.sphereIds.isNotEmpty()) spheresRepository.loadSphereName(this.sphereIds[0].toInt())
        else spheresRepository.loadSphereName(this.sphereId),
    type = this.type,
    cityId = this.cityId ?: 0,
    phone = this.phone,
    geo = geoRepository.getGeoById(this.cityId),
    price = this.cost ?: 0.0,
    ownerID = this.userId,
    ownerName = this.ownerName,
    null,
    null,
    null
)


/**
 * Unlike the other mappers, this one takes no repositories and does no lookups. title becomes
 * name, text becomes description and authorName becomes owner.
 */
fun NewsListResponse.toDomain(): ProductHot {
    return ProductHot(
        id = this.id.toInt(),
        name = this.title,
        description = this.text,
        createdAt = createTime,
        ownerID = userId,
        owner = authorName,
        null,
        null,
        null
    )
}


/**
 * sphereId is used twice: as categoryId and as the key for employmentCategory. experience is
 * widened to Long only when it is present, and blank contact email, phone or name become null.
 * employmentId goes through the cache, so the result is whatever getEmploymentTypeById returns for
 * that id.
 */
fun VacancyListResponse.toDomain(
    geoRepository: GeoRepository,
    genericCache: GenericCache
) = Vacancy(
    id = this.id.toInt(),
    name = this.name,
    description = this.description,
    createdAt = this.createTime,
    categoryId = this.sphereId.toInt(),
    cityId = this.cityId,
    geo = geoRepository.getGeoById(this.cityId),
    ownerName = this.ownerName,
    ownerId = this.userId,
    experience = this.experience?.toLong(),
    contactEmail = this.contactEmail.let { if (it.isNullOrBlank()) null else it },
    contactPhone = this.phone.let { if (it.isNullOrBlank()) null else it },
    contactName = this.contactFIO.let { if (it.isNullOrBlank()) null else it },
    null,
    null,
    lowPrice = this.payFrom,
    topPrice = this.payTo,
    employmentType = genericCache.getEmploymentTypeById(this.employmentId),
    employmentCategory = genericCache.getEmploymentCategoryById(this.sphereId.toInt()),
    false
)

/**
 * This mapper is close to the vacancy one but differs in three ways. experience is converted
 * without a null check, and phone is copied as-is with no blank-to-null step. There are no contact
 * fields and no trailing boolean.
 */
fun ResumeListResponse.toDomain(
    geoRepository: GeoRepository,
    genericCache: GenericCache
) = Resume(
    id = this.id.toInt(),
    name = this.name,
    description = this.description,
    createdAt = this.createTime,
    categoryId = this.sphereId.toInt(),
    cityId = this.cityId,
    geo = geoRepository.getGeoById(this.cityId),
    ownerName = this.ownerName,
    experience = this.experience.toLong(),
    ownerID = this.userId,
    phone = this.phone,
    null,
    null,
    lowPrice = this.payFrom,
    topPrice = this.payTo,
    employmentType = genericCache.getEmploymentTypeById(this.employmentId),
    employmentCategory = genericCache.getEmploymentCategoryById(this.sphereId.toInt()),
)

/**
 * categoryId and categoryName both come from the first sphereIds entry: 0 and null when the list
 * is null or empty. categories, categoryIds and sphereIds skip null entries. Each service id is
 * looked up in the cache and asserted with !!, so an id the cache does not return throws
 * NullPointerException and fails the whole mapping. workTime is passed twice, once decoded by
 * workingDaysFromListBase64 and once raw. Blank links, email, phone and website become null.
 */
fun CompanyListResponse.toDomain(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache,
) = Company(
    id = this.id.toInt(),
    userId = this.userId,
    photoId = this.photoId?.toLong(),
    name = this.name,
    physName = this.physFIO ?: "",
    slogan = this.status,
    address = this.address,
    linkMap = this.linkMap.let { if (it.isNullOrBlank()) null else it },
    createdAt = this.createTime,
    categoryId = if (this.sphereIds.isNullOrEmpty()) 0 else this.sphereIds!!.first(),
    categoryIds = this.sphereIds?.filterNotNull(),
    categories = spheresRepository.loadAllSpheresOfItem(this.sphereIds.orEmpty().filterNotNull()),
    categoryName = if (this.sphereIds.isNullOrEmpty()) null else spheresRepository.loadSphereName(this.sphereIds!![0]),
    cityId = this.cityId,
    geo = geoRepository.getGeoById(this.cityId),
    null,
    null,
    email = this.email.let { if (it.isNullOrBlank()) null else it },
    phone = this.phone.let { if (it.isNullOrBlank()) null else it },
    vk = this.linkVK.let { if (it.isNullOrBlank()) null else it },
    fb = this.linkFB.let { if (it.isNullOrBlank()) null else it },
    insta = this.linkInsta.let { if (it.isNullOrBlank()) null else it },
    youtube = this.linkYoutube.let { if (it.isNullOrBlank()) null else it },
    workIndustry = null,
    website = this.website.let { if (it.isNullOrBlank()) null else it },
    companyServices = this.services?.filterNotNull()?.map { genericCache.getCompanyServiceByID(it.toInt())!! },
    workingDaysFromListBase64(this.workTime),
    keywords = this.keywords?.filterNotNull(),
    this.workTime,
    listBlocked = this.listBlocked?.filterNotNull(),
    listClients = this.listClients?.filterNotNull(),
    listFavorites = this.listFavorites?.filterNotNull(),
    listPartners = this.listPartners?.filterNotNull(),
    listStaff = this.listStaff?.filterNotNull(),
    listSubscriptions = this.listSubscriptions?.filterNotNull(),
    rating = this.rating,
    sphereIds = this.sphereIds?.filterNotNull(),
    checked = this.checked
)

/**
 * workIndustry is the sphere name of the first sphereIds entry, or null when there are none.
 * gender picks the first literal when sex equals 0 and the second for any other value, while
 * genderInt keeps the raw value. skills comes only from the last keywords entry split on commas:
 * ["x", "a,b"] gives ["a", "b"], and an empty list gives null. Unlike the company mapper, the list
 * fields here are copied without removing null entries.
 */
fun PersonsListResponse.toDomain(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository
) = Person(
    id = this.id.toInt(),
    userId = this.userId,
    name = this.name,
    createdAt = createTime,
    cityId = this.cityId,
    geo = geoRepository.getGeoById(this.cityId),
    null,
    null,
    birthDay = this.birthTime,
    status = this.status.let { if (it.isNullOrBlank()) null else it },
    email = this.email.let { if (it.isNullOrBlank()) null else it },
    phone = this.phone.let { if (it.isNullOrBlank()) null else it },
    workplace = this.workplace.let { if (it.isNullOrBlank()) null else it },
    jobPosition = this.jobName.let { if (it.isNullOrBlank()) null else it },
    vk = this.linkVK.let { if (it.isNullOrBlank()) null else it },
    fb = this.linkFB.let { if (it.isNullOrBlank()) null else it },
    insta = this.linkInsta.let { if (it.isNullOrBlank()) null else it },
    youtube = this.linkYoutube.let { if (it.isNullOrBlank()) null else it },
    workIndustry = if (this.sphereIds.isNullOrEmpty()) null else spheresRepository.loadSphereName(
        this.sphereIds!![0]
    ),
    categories = spheresRepository.loadAllSpheresOfItem(this.sphereIds.orEmpty()),
    gender = if (this.sex == 0) "M\u0443\u0436\u0441\u043a\u043e\u0439" else "Женский",
    genderInt = this.sex,
    website = this.website.let { if (it.isNullOrBlank()) null else it },
    hobbies = this.interests.let { if (it.isNullOrBlank()) null else it },
    education = this.goals.let { if (it.isNullOrBlank()) null else it },
    motivation = this.motivation.let { if (it.isNullOrBlank()) null else it },
    skills = this.keywords?.let { if (it.isNotEmpty()) it.last().split(",") else null },
    birthDayInt = this.birthDay,
    birthMonth = this.birthMonth,
    birthYear = this.birthYear,
    address = this.address,
    infuture = this.infuture.let { if (it.isNullOrBlank()) null else it },
    listBlocked = this.listBlocked,
    listClients = this.listClients,
    listFavorites = this.listFavorites,
    listFriends = this.listFriends,
    listPartners = this.listPartners,
    listStaff = this.listStaff,
    listSubscriptions = this.listSubscriptions,
    sphereId = this.sphereId,
    sphereIds = this.sphereIds,
    keywords = this.keywords,
    rating = this.rating,
    linkNetworks = this.linkNetworks
)

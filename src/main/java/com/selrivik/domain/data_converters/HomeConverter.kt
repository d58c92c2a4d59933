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
    createTime = this.createTime,
    sphereId = if (this.sphereIds.isNotEmpty()) this.sphereIds.first().toInt() else this.sphereId ?: 0,
    sphereName =
        if (this.sphereIds.isNotEmpty()) spheresRepository.loadSphereName(this.sphereIds[0].toInt())
        else spheresRepository.loadSphereName(this.sphereId),
    type = this.type,
    cityId = this.cityId ?: 0,
    phone = this.phone,
    city = geoRepository.getGeoById(this.cityId),
    cost = this.cost ?: 0.0,
    userId = this.userId,
    userName = this.ownerName,
    null,
    null,
    null
)


fun NewsListResponse.toDomain(): ProductHot {
    return ProductHot(
        id = this.id.toInt(),
        name = this.title,
        description = this.text,
        createTime = createTime,
        userId = userId,
        userName = authorName,
        null,
        null,
        null
    )
}


fun VacancyListResponse.toDomain(
    geoRepository: GeoRepository,
    genericCache: GenericCache
) = Vacancy(
    id = this.id.toInt(),
    name = this.name,
    description = this.description,
    createTime = this.createTime,
    sphereID = this.sphereId.toInt(),
    cityID = this.cityId,
    city = geoRepository.getGeoById(this.cityId),
    userName = this.ownerName,
    userId = this.userId,
    experience = this.experience?.toLong(),
    contactEmail = this.contactEmail.let { if (it.isNullOrBlank()) null else it },
    contactPhone = this.phone.let { if (it.isNullOrBlank()) null else it },
    contactFIO = this.contactFIO.let { if (it.isNullOrBlank()) null else it },
    null,
    null,
    payFrom = this.payFrom,
    payTo = this.payTo,
    employmentType = genericCache.getEmploymentTypeById(this.employmentId),
    employmentCategory = genericCache.getEmploymentCategoryById(this.sphereId.toInt()),
    false
)

fun ResumeListResponse.toDomain(
    geoRepository: GeoRepository,
    genericCache: GenericCache
) = Resume(
    id = this.id.toInt(),
    name = this.name,
    description = this.description,
    createTime = this.createTime,
    sphereID = this.sphereId.toInt(),
    cityID = this.cityId,
    city = geoRepository.getGeoById(this.cityId),
    userName = this.ownerName,
    experience = this.experience,
    userId = this.userId,
    contactPhone = this.phone,
    null,
    null,
    payFrom = this.payFrom,
    payTo = this.payTo,
    employmentType = genericCache.getEmploymentTypeById(this.employmentId),
    employmentCategory = genericCache.getEmploymentCategoryById(this.sphereId.toInt()),
)

fun CompanyListResponse.toDomain(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache,
) = Company(
    id = this.id.toInt(),
    userId = this.userId,
    photoId = this.photoId?.toLong(),
    name = this.name,
    legalFIO = this.physFIO ?: "",
    status = this.status,
    address = this.address,
    linkMap = this.linkMap.let { if (it.isNullOrBlank()) null else it },
    createTime = this.createTime,
    sphereId = if (this.sphereIds.isNullOrEmpty()) 0 else this.sphereIds!!.first(),
    sphereIds = this.sphereIds,
    allSpheres = spheresRepository.loadAllSpheresOfItem(this.sphereIds),
    sphereName = if (this.sphereIds.isNullOrEmpty()) null else spheresRepository.loadSphereName(this.sphereIds!![0]),
    cityId = this.cityId,
    city = geoRepository.getGeoById(this.cityId),
    null,
    null,
    null,
    legalEmail = this.email.let { if (it.isNullOrBlank()) null else it },
    legalPhone = this.phone.let { if (it.isNullOrBlank()) null else it },
    linkVK = this.linkVK.let { if (it.isNullOrBlank()) null else it },
    linkFB = this.linkFB.let { if (it.isNullOrBlank()) null else it },
    linkInsta = this.linkInsta.let { if (it.isNullOrBlank()) null else it },
    linkYoutube = this.linkYoutube.let { if (it.isNullOrBlank()) null else it },
    website = this.website.let { if (it.isNullOrBlank()) null else it },
    services = this.services?.map { genericCache.getCompanyServiceByID(it.toInt())!! },
    workingDaysFromListBase64(this.workTime),
    listKeywords = this.keywords,
    this.workTime,
    listBlocked = this.listBlocked,
    listClients = this.listClients,
    listFriends = this.listClients,
    listPartners = this.listPartners,
    listStaff = this.listStaff,
    listSubscriptions = this.listSubscriptions,
    ratings = this.rating,
    listAllSpheres = this.sphereIds,
    isChecked = this.checked
)

fun PersonsListResponse.toDomain(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository
) = Person(
    id = this.id.toInt(),
    userId = this.userId,
    name = this.name,
    createTime = createTime,
    cityId = this.cityId,
    city = geoRepository.getGeoById(this.cityId),
    null,
    null,
    birthTime = this.birthTime,
    status = this.status.let { if (it.isNullOrBlank()) null else it },
    email = this.email.let { if (it.isNullOrBlank()) null else it },
    phone = this.phone.let { if (it.isNullOrBlank()) null else it },
    workplace = this.workplace.let { if (it.isNullOrBlank()) null else it },
    jobName = this.jobName.let { if (it.isNullOrBlank()) null else it },
    linkVK = this.linkVK.let { if (it.isNullOrBlank()) null else it },
    linkFB = this.linkFB.let { if (it.isNullOrBlank()) null else it },
    linkInsta = this.linkInsta.let { if (it.isNullOrBlank()) null else it },
    linkYoutube = this.linkYoutube.let { if (it.isNullOrBlank()) null else it },
    sphereName = if (this.sphereIds.isNullOrEmpty()) null else spheresRepository.loadSphereName(
        this.sphereIds!![0]
    ),
    allSpheres = spheresRepository.loadAllSpheresOfItem(this.sphereIds),
    sex = if (this.sex == 0) "M\u0443\u0436\u0441\u043a\u043e\u0439" else "Женский",
    sexCode = this.sex,
    website = this.website.let { if (it.isNullOrBlank()) null else it },
    interests = this.interests.let { if (it.isNullOrBlank()) null else it },
    targets = this.goals.let { if (it.isNullOrBlank()) null else it },
    motivation = this.motivation.let { if (it.isNullOrBlank()) null else it },
    keywords = this.keywords?.let { if (it.isNotEmpty()) it.last().split(",") else null },
    birthDay = this.birthDay,
    birthMonth = this.birthMonth,
    birthYear = this.birthYear,
    address = this.address,
    inFuture = this.infuture.let { if (it.isNullOrBlank()) null else it },
    listBlocked = this.listBlocked,
    listClients = this.listClients,
    listFavorites = this.listFavorites,
    listFriends = this.listFriends,
    listPartners = this.listPartners,
    listStaff = this.listStaff,
    listSubscriptions = this.listSubscriptions,
    sphereId = this.sphereId,
    listAllSpheres = this.sphereIds,
    listKeywords = this.keywords,
    ratings = this.rating,
    linkNetworks = this.linkNetworks
)

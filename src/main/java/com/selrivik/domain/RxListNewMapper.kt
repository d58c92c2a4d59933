package com.selrivik.domain

import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository

/**
 * Holds no state of its own, only function-typed properties, so each mapper is used by invoking
 * its property with the response and the repositories.
 */
class RxListNewMapper {

    /**
     * Vacancy mapping is handed entirely to VacancyListMapper, which is assigned as the value and
     * so must itself match this function type.
     */
    val vacancyRxListMapper: (SearchEntitiesResponse, GeoRepository, GenericCache) -> List<Vacancy> =
        VacancyListMapper

    /**
     * Only city ids are preloaded for resumes. A null resumes list gives an empty result, and a
     * null cityIds adds nothing. Ids are not deduplicated, so two resumes in city 5 pass [5, 5].
     */
    val resumeRxListMapper: (SearchEntitiesResponse, GeoRepository, GenericCache) -> List<Resume> =
        { resumeList, geoRepository, genericCache ->
            val allCityIds = mutableListOf<Int>()
            resumeList.documents.resumes?.map { allCityIds.addAll(it.source.cityIds ?: listOf()) }
            if (allCityIds.isNotEmpty()) {
                // Skipped when no ids were collected, so an empty batch never reaches the
                // repository.
                geoRepository.loadPossibleGeos(allCityIds)
            }

            val resultList = mutableListOf<Resume>()
            resumeList.documents.resumes?.map { it.source.toDomain(genericCache, geoRepository) }
                ?.forEach { if (!it.isHidden) resultList.add(it) }
            resultList
        }

    val companyListMapper: (SearchEntitiesResponse, GeoRepository, GenericCache, SpheresRepository) -> List<Company> =
        { response, geoRepository, cacheRepository, spheresRepository ->
            val allSphereIds = mutableListOf<Int>()
            response.documents.companies?.map { allSphereIds.addAll(it.source.sphereIds ?: listOf()) }
            if (allSphereIds.isNotEmpty()) {
                // Called only when at least one company lists a sphere id.
                spheresRepository.loadSpheres(allSphereIds)
            }

            val allCityIds = mutableListOf<Int>()
            response.documents.companies?.map { allCityIds.addAll(it.source.cityIds ?: listOf()) }
            if (allCityIds.isNotEmpty()) {
                geoRepository.loadPossibleGeos(allCityIds)
            }

            val resultList = mutableListOf<Company>()
            response.documents.companies?.map { it.source.toDomain(spheresRepository, geoRepository, cacheRepository) }
                ?.forEach {
                    // Hidden companies are dropped, and the rest stay in response order.
                    if (!it.isHidden) resultList.add(it)
                }

            resultList
        }


    val productListMapper: (SearchEntitiesResponse, GeoRepository, SpheresRepository) -> List<Product> =
        { response, geoRepository, spheresRepository ->
            val allSphereIds = mutableListOf<Int>()
            response.documents.goods?.map { allSphereIds.addAll(it.source.sphereIds ?: listOf()) }
            if (allSphereIds.isNotEmpty()) {
                spheresRepository.loadSpheres(allSphereIds)
            }

            val allCityIds = mutableListOf<Int>()
            response.documents.goods?.map { allCityIds.addAll(it.source.cityIds ?: listOf()) }
            if (allCityIds.isNotEmpty()) {
                geoRepository.loadPossibleGeos(allCityIds)
            }

            val resultList = mutableListOf<Product>()
            response.documents.goods?.map { it.source.toDomain(spheresRepository, geoRepository) }
                ?.forEach {
                    if (!it.isHidden) resultList.add(it)
                }

            resultList
        }

    /**
     * Follows the product steps over the persons documents.
     */
    val personListMapper: (SearchEntitiesResponse, GeoRepository, SpheresRepository) -> List<Person> =
        { response, geoRepository, spheresRepository ->
            val allSphereIds = mutableListOf<Int>()
            response.documents.persons?.map { allSphereIds.addAll(it.source.sphereIds ?: listOf()) }
            if (allSphereIds.isNotEmpty()) {
                spheresRepository.loadSpheres(allSphereIds)
            }

            val allCityIds = mutableListOf<Int>()
            response.documents.persons?.map { allCityIds.addAll(it.source.cityIds ?: listOf()) }
            if (allCityIds.isNotEmpty()) {
                geoRepository.loadPossibleGeos(allCityIds)
            }

            val resultList = mutableListOf<Person>()
            response.documents.persons?.map { it.source.toDomain(spheresRepository, geoRepository) }
                ?.forEach {
                    if (!it.isHidden) resultList.add(it)
                }

            resultList
        }


    val productHotListMapper: (SearchEntitiesResponse, GeoRepository) -> List<ProductHot> =
        { listNew, geoRepository ->
            val resultList = mutableListOf<ProductHot>()
            listNew.documents.news?.map { it.source.toDomain(geoRepository) }
                ?.forEach { if (!it.isHidden) resultList.add(it) }
            resultList
        }
}

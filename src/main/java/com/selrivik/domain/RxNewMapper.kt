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
 * Holds no state; repositories and cache arrive with each call.
 */
class RxNewMapper {

    /**
     * Sphere and city IDs are gathered from all companies, not only the converted first one, and
     * each load is skipped when its list is empty.
     */
    val companyMapper: (
        source: SearchEntitiesResponse,
        geoRepositories: GeoRepository,
        genericCache: GenericCache,
        sphereRepository: SpheresRepository
    ) -> Company? =
        { source: SearchEntitiesResponse,
          geoRepositories: GeoRepository,
          genericCache: GenericCache,
          sphereRepository: SpheresRepository ->
            val sphereIdList = arrayListOf<Int>()
            source.documents.companies?.map {
                // A company with null sphereIds adds nothing, so sphereIds [1, 2] and null give
                // [1, 2]; duplicates are kept, and map's result is discarded.
                sphereIdList.addAll(it.source.sphereIds ?: arrayListOf())
            }
            if (!sphereIdList.isEmpty()) sphereRepository.loadSpheres(sphereIdList)

            val cityIdList = arrayListOf<Int>()
            source.documents.companies?.map {
                // Same gathering as for spheres, over cityIds.
                cityIdList.addAll(it.source.cityIds ?: arrayListOf())
            }
            if (!cityIdList.isEmpty()) geoRepositories.loadPossibleGeos(cityIdList)

            source.documents.companies!!.first().source.toDomain(
                sphereRepository, geoRepositories, genericCache
            )
        }


    /**
     * Same load-then-convert order as companyMapper, over persons, but the conversion takes no
     * cache.
     */
    val personMapper: (
        source: SearchEntitiesResponse,
        geoRepositories: GeoRepository,
        sphereRepository: SpheresRepository
    ) -> Person? =
        { source: SearchEntitiesResponse,
          geoRepositories: GeoRepository,
          sphereRepository: SpheresRepository ->
            val sphereIdList = arrayListOf<Int>()
            source.documents.persons?.map {
                // Null sphereIds on a person contributes no IDs.
                sphereIdList.addAll(it.source.sphereIds ?: arrayListOf())
            }
            if (!sphereIdList.isEmpty()) sphereRepository.loadSpheres(sphereIdList)

            val cityIdList = arrayListOf<Int>()
            source.documents.persons?.map {
                // City IDs from every person are merged into one list, duplicates included.
                cityIdList.addAll(it.source.cityIds ?: arrayListOf())
            }
            if (!cityIdList.isEmpty()) geoRepositories.loadPossibleGeos(cityIdList)

            source.documents.persons!!.first().source.toDomain(
                sphereRepository, geoRepositories
            )
        }

    /**
     * Unlike the company and person mappers, both loads run even when no IDs were found, and each
     * good contributes exactly one city ID.
     */
    val productMapper: (
        source: SearchEntitiesResponse,
        geoRepositories: GeoRepository,
        sphereRepository: SpheresRepository
    ) -> Product? =
        { source: SearchEntitiesResponse,
          geoRepositories: GeoRepository,
          sphereRepository: SpheresRepository ->
            val sphereIdList = arrayListOf<Int>()
            source.documents.goods?.map {
                // Null sphereIds on a good adds nothing to the list.
                sphereIdList.addAll(it.source.sphereIds ?: arrayListOf())
            }
            sphereRepository.loadSpheres(sphereIdList)
            geoRepositories.loadPossibleGeos(
                source.documents.goods!!.map { it.source.cityId ?: 0 }
            )
            source.documents.goods!!.first().source.toDomain(sphereRepository, geoRepositories)
        }
    /**
     * Does no preloading; the first news document is converted with only the geo repository.
     */
    val productHotListMapper: (
        source: SearchEntitiesResponse,
        geoRepositories: GeoRepository
    ) -> ProductHot? =
        { source: SearchEntitiesResponse, geoRepositories: GeoRepository ->
            source.documents.news!!.first().source.toDomain(geoRepositories)
        }

    /**
     * Loads one city ID per vacancy, null becoming 0 (cityId 7 and null give [7, 0]), loads no
     * spheres, then converts the first vacancy with the cache and geo repository.
     */
    val vacancyRxListMapper: (
        source: SearchEntitiesResponse,
        geoRepositories: GeoRepository,
        genericCache: GenericCache
    ) -> Vacancy? =
        { source: SearchEntitiesResponse,
          geoRepositories: GeoRepository,
          genericCache: GenericCache ->
            geoRepositories.loadPossibleGeos(source.documents.vacancies!!.map { it.source.cityId ?: 0 })
            source.documents.vacancies!!.first().source.toDomain(
                genericCache, geoRepositories
            )
        }

    /**
     * Same steps as vacancyRxListMapper, applied to resumes.
     */
    val resumeRxListMapper: (
        source: SearchEntitiesResponse,
        geoRepositories: GeoRepository,
        genericCache: GenericCache
    ) -> Resume? =
        { source: SearchEntitiesResponse,
          geoRepositories: GeoRepository,
          genericCache: GenericCache ->
            geoRepositories.loadPossibleGeos(source.documents.resumes!!.map { it.source.cityId ?: 0 })
            source.documents.resumes!!.first().source.toDomain(
                genericCache, geoRepositories
            )
        }

}

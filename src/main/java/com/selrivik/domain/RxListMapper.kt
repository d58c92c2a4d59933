package com.selrivik.domain

import com.selrivik.data.api.response.list.ListResponse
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
import com.google.gson.JsonObject

class RxListMapper {
    val personListMapper: (DynamicData<List<JsonObject>>, GeoRepository, SpheresRepository) -> List<Person>? =
        { response, geoRepository, spheresRepository ->
            val sphereIds = mutableListOf<Int>()
            response.result?.map { item ->
                ListResponse(item, "content.persons").personResponse!!.sphereIds
                    ?.apply {
                        // Empty sphere lists are skipped, and duplicate ids across persons are
                        // kept, so loadSpheres may receive repeats, e.g. [3, 5, 3].
                        if (isNotEmpty())
                            sphereIds.addAll(this)
                    }
            }
            spheresRepository.loadSpheres(sphereIds)
            val cityIds = mutableListOf<Int>()
            response.result?.map { item ->
                ListResponse(item, "content.persons").personResponse!!.cityId?.apply {
                    // Only non-null city ids are added, so loadPossibleGeos gets a list with no
                    // nulls, possibly empty.
                    if (this != null) {
                        cityIds.add(this)
                    }
                }
            }
            geoRepository.loadPossibleGeos(cityIds)
            response.result
                ?.map { item ->
                    ListResponse(item, "content.persons").personResponse!!
                        .let { response ->
                            response.toDomain(geoRepository, spheresRepository)
                        }
                }
        }

    /**
     * Unlike the person mapper, the city ids are passed unfiltered: the list may hold nulls, and
     * it is null itself when result is null, yet loadPossibleGeos is still called.
     */
    val vacancyRxListMapper: (DynamicData<List<JsonObject>>, GeoRepository, GenericCache) -> List<Vacancy>? =
        { response, geoRepository, genericCache ->
            geoRepository.loadPossibleGeos(
                response.result?.map { item ->
                    ListResponse(item, "content.vacancies").vacancyResponse!!.cityId
                }
            )
            response.result?.map { item ->
                ListResponse(item, "content.vacancies").vacancyResponse!!.let { response ->
                    response.toDomain(geoRepository, genericCache)
                }
            }
        }

    /**
     * Follows the same steps as vacancyRxListMapper with the content.resumes path; the geo load
     * also runs before any resume is mapped.
     */
    val resumeRxListMapper: (DynamicData<List<JsonObject>>, GeoRepository, GenericCache) -> List<Resume>? =
        { response, geoRepository, genericCache ->
            geoRepository.loadPossibleGeos(
                response.result?.map { item ->
                    ListResponse(item, "content.resumes").resumeResponse!!.cityId
                }
            )
            response.result?.map { item ->
                ListResponse(item, "content.resumes").resumeResponse!!.let { response ->
                    response.toDomain(geoRepository, genericCache)
                }
            }
        }

    /**
     * Gathers sphere and city ids the same way as personListMapper, then maps each company with
     * the spheres repository and the generic cache.
     */
    val companyListMapper: (DynamicData<List<JsonObject>>, GeoRepository, GenericCache, SpheresRepository) -> List<Company>? =
        { response, geoRepository, genericCache, spheresRepository ->
            val sphereIds = mutableListOf<Int>()
            response.result?.map { item ->
                ListResponse(item, "content.companies").companyResponse!!.sphereIds
                    ?.apply {
                        if (isNotEmpty())
                            // filterNotNull drops null entries inside a company's sphere list,
                            // e.g. [4, null, 9] adds 4 and 9.
                            sphereIds.addAll(this.filterNotNull())
                    }
            }
            spheresRepository.loadSpheres(sphereIds)
            val cityIds = mutableListOf<Int>()
            response.result?.map { item ->
                ListResponse(item, "content.companies").companyResponse!!.cityId?.apply {
                    if (this != null) {
                        cityIds.add(this)
                    }
                }
            }
            geoRepository.loadPossibleGeos(cityIds)
            response.result?.map { item ->
                ListResponse(item, "content.companies").companyResponse!!.let { response ->
                    response.toDomain(geoRepository, spheresRepository, genericCache)
                }
            }
        }

    /**
     * Needs no repositories: each news item is mapped directly, with no preload step first.
     */
    val productHotListMapper: (DynamicData<List<JsonObject>>) -> List<ProductHot>? =
        { response ->
            response.result?.map { item ->
                ListResponse(item, "content.news").newsResponse!!.let { response ->
                    response.toDomain()
                }
            }
        }

    /**
     * Goods are read from content.goods, and their sphere and city ids are loaded before mapping,
     * as in the person mapper.
     */
    val productListMapper: (DynamicData<List<JsonObject>>, GeoRepository, SpheresRepository) -> List<Product>? =
        { response, geoRepository, spheresRepository ->
            val sphereIds = mutableListOf<Int>()
            response.result?.map { item ->
                ListResponse(item, "content.goods").productResponse!!.sphereIds
                    ?.apply {
                        if (isNotEmpty())
                            // Each sphere id is converted with toInt before being collected, since
                            // loadSpheres is fed a list of Int.
                            sphereIds.addAll(this.map { it.toInt() })
                    }
            }
            spheresRepository.loadSpheres(sphereIds)
            val cityIds = mutableListOf<Int>()
            response.result?.map { item ->
                ListResponse(item, "content.goods").productResponse!!.cityId?.apply {
                    // As in the other mappers, null city ids are left out and duplicates stay.
                    if (this != null) {
                        cityIds.add(this)
                    }
                }
            }
            geoRepository.loadPossibleGeos(cityIds)

            response.result?.map { item ->
                ListResponse(item, "content.goods").productResponse!!.let { response ->
                    response.toDomain(geoRepository, spheresRepository)
                }
            }
        }
}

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

class RxMapper {

    /**
     * Sphere ids may be a null list or contain null entries. Both are dropped, so elements with
     * [3, null] and null give loadSpheres([3]).
     */
    val companyMapper: (DynamicData<List<JsonObject>>, GeoRepository, GenericCache, SpheresRepository) -> Company =
        { data, geo, cache, spheres ->
            data.result?.map {
                // The !! requires every element, not just the first, to hold a company response
                // under "content.companies", or the mapping throws.
                ListResponse(it, "content.companies").companyResponse!!.sphereIds
            }.let { dataList ->
                spheres.loadSpheres(dataList.orEmpty().flatMap { item ->
                    item?.filterNotNull() ?: listOf() } )
            }

            data.result?.map {
                // A null result still sends empty id lists to both repositories, and the mapper
                // then fails at data.result!! below.
                ListResponse(it, "content.companies").companyResponse!!.cityId
            }.let { dataList ->
                geo.loadPossibleGeos(dataList.orEmpty().filterNotNull())
            }
            val companyResponse = ListResponse(data.result!!.first(), "content.companies").companyResponse!!
            companyResponse.toDomain(geo, spheres, cache)
        }

    val personMapper: (DynamicData<List<JsonObject>>, GeoRepository, SpheresRepository) -> Person =
        { data, geo, spheres ->
            data.result?.map {
                // Unlike the company mapper, entries inside each sphere list are used as they are.
                // Only a null list is replaced by an empty one.
                ListResponse(it, "content.persons").personResponse!!.sphereIds
            }.let { dataList ->
                spheres.loadSpheres(dataList.orEmpty().flatMap { item ->
                    item ?: listOf() } )
            }

            data.result?.map {
                ListResponse(it, "content.persons").personResponse!!.cityId
            }.let { dataList ->
                geo.loadPossibleGeos(dataList.orEmpty().filterNotNull())
            }
            val personResponse = ListResponse(data.result!!.first(), "content.persons").personResponse!!
            personResponse.toDomain(geo, spheres)
        }


    /**
     * Loads only geo data; resumes use the cache instead of the spheres repository.
     */
    val resumeRxListMapper: (DynamicData<List<JsonObject>>, GeoRepository, GenericCache) -> Resume =
        { data, geo, cache ->

            data.result?.map {
                // The city ids go to loadPossibleGeos unfiltered, null entries and a null list
                // included.
                ListResponse(it, "content.resumes").resumeResponse!!.cityId
            }.let { dataList ->
                geo.loadPossibleGeos(dataList)
            }
            val resumeResponse = ListResponse(data.result!!.first(), "content.resumes").resumeResponse!!
            resumeResponse.toDomain(geo, cache)
        }


    val vacancyRxListMapper: (DynamicData<List<JsonObject>>, GeoRepository, GenericCache) -> Vacancy =
        { data, geo, cache ->

            data.result?.map {
                // Same geo-only path as resumes, reading "content.vacancies".
                ListResponse(it, "content.vacancies").vacancyResponse!!.cityId
            }.let {dataList ->
                geo.loadPossibleGeos(dataList)
            }
            val vacancyResponse = ListResponse(data.result!!.first(), "content.vacancies").vacancyResponse!!
            vacancyResponse.toDomain(geo, cache)

        }

    /**
     * Does no preloading and reads "content.news" from the first element alone.
     */
    val productHotListMapper: (DynamicData<List<JsonObject>>) -> ProductHot =
        { data ->
            val newsResponse = ListResponse(data.result!!.first(), "content.news").newsResponse!!
            newsResponse.toDomain()
        }

    val productMapper: (DynamicData<List<JsonObject>>, GeoRepository, SpheresRepository) -> Product =
        { data, geo, spheres ->
            data.result?.map {
                // Each non-null sphere id goes through toInt() before loadSpheres receives the
                // flattened list.
                ListResponse(it, "content.goods").productResponse!!.sphereIds
            }.let { dataList ->
                spheres.loadSpheres(dataList.orEmpty().flatMap { item ->
                    item?.map { it.toInt() } ?: listOf() } )
            }

            data.result?.map {
                ListResponse(it, "content.goods").productResponse!!.cityId
            }.let { dataList ->
                geo.loadPossibleGeos(dataList.orEmpty().filterNotNull())
            }
            val productResponse = ListResponse(data.result!!.first(), "content.goods").productResponse!!
            productResponse.toDomain(geo, spheres)
        }

}

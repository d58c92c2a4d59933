/*
 * Turns a search response into domain vacancies: it collects every vacancy's city ids, asks the
 * geo repository to load them in one call before any conversion, then converts each source and
 * drops hidden ones.
 */
package com.selrivik.domain

import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.geo.GeoRepository

internal object VacancyListMapper :
    (
    SearchEntitiesResponse,
    GeoRepository,
    GenericCache,
) -> List<@JvmSuppressWildcards Vacancy> {
    override fun invoke(
        response: SearchEntitiesResponse,
        geoRepository: GeoRepository,
        genericCache: GenericCache,
    ): List<Vacancy> {
        // Duplicate ids are kept, and a vacancy with null city ids adds none.
        val cityIds = ArrayList<Int>()
        response.documents.vacancies?.forEach {
            cityIds.addAll(it.source.cityIds ?: ArrayList())
        }
        // With no vacancies or no ids, the repository is not called.
        if (cityIds.isNotEmpty()) {
            geoRepository.loadPossibleGeos(cityIds)
        }
        val vacancies = ArrayList<Vacancy>()
        response.documents.vacancies?.map { vacancyDto ->
            vacancyDto.source.toDomain(genericCache, geoRepository)
        }.orEmpty()
            .forEach { vacancy ->
                if (!vacancy.isHidden) {
                    vacancies.add(vacancy)
                }
            }
        // A null vacancy list gives an empty result.
        return vacancies
    }
}

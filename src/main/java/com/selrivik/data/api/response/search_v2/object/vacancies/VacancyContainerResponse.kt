/*
 * Wrapper whose single field carries one vacancy entity under source.
 */
package com.selrivik.data.api.response.search_v2.`object`.vacancies

class VacancyContainerResponse(
    val source: VacancyEntityResponse
)

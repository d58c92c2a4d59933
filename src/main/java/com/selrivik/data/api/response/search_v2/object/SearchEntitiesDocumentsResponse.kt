/*
 * Holds one search response's hits grouped by entity kind. Each kind has its own nullable list,
 * and each list element wraps one parsed entity of that kind.
 */
package com.selrivik.data.api.response.search_v2.`object`

import com.selrivik.data.api.response.search_v2.`object`.companies.CompanyContainerResponse
import com.selrivik.data.api.response.search_v2.`object`.goods.GoodResponseContainer
import com.selrivik.data.api.response.search_v2.`object`.news.NewsContainerResponse
import com.selrivik.data.api.response.search_v2.`object`.orders.OrderContainerResponse
import com.selrivik.data.api.response.search_v2.`object`.person.PersonContainerResponse
import com.selrivik.data.api.response.search_v2.`object`.resumes.ResumeContainerResponse
import com.selrivik.data.api.response.search_v2.`object`.vacancies.VacancyContainerResponse

/**
 * Every list defaults to null, so a kind that is not supplied is null rather than empty. Callers
 * must handle null and empty as separate cases.
 */
class SearchEntitiesDocumentsResponse(
    val persons: List<PersonContainerResponse>? = null,
    val companies: List<CompanyContainerResponse>? = null,
    val goods: List<GoodResponseContainer>? = null,
    val vacancies: List<VacancyContainerResponse>? = null,
    val resumes: List<ResumeContainerResponse>? = null,
    val news: List<NewsContainerResponse>? = null,
    val orders: List<OrderContainerResponse>? = null,
)

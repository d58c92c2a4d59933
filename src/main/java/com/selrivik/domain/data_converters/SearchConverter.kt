/*
 * Converts search parameters into the new and the old search request bodies, and converts a
 * fast-search count response into per-section counts. Missing values fall back to defaults instead
 * of failing, except the search string in toRequest.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.search.OldSearchRequest
import com.selrivik.data.api.request.search.SearchRequest
import com.selrivik.data.api.response.search.FastSearchCountResponse
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.domain.etnity.data.SearchParams

fun SearchParams.toRequest(isFastSearch: Boolean = false): SearchRequest {
    // With no section chosen, SEARCH_IN_ALL_SECTIONS is used. The query always asks for the first
    // 100 public, non-hidden results from offset 0. A null stringRequest throws
    // NullPointerException here, so callers must set it first.
    return SearchRequest(
        entityTypes = sectionValue?.let { listOf(it) } ?: SearchParams.SEARCH_IN_ALL_SECTIONS,
        pageSize = 100,
        startFrom = 0,
        searchOnlyPublic = true,
        searchWithIsPromoAction = this.isPromoNewsToogled,
        searchWithIsSale = this.isDiscountNewsToogled,
        searchWithIsNews = this.isNewsToggled,
        searchWithIsCoupon = this.isCuponsNewsToogled,
        searchString = this.stringRequest ?: throw NullPointerException(),
        searchWithHidden = false,
        searchMode = 0,
        searchWithCities = geoID?.let { listOf(it) },
        searchWithOwners = null,
        searchWithServices = companyServicesId,
        searchWithSpheres = sphereId,
        searchWithTypes = productType
    )
}

fun SearchParams.toOldRequest(): OldSearchRequest {
    // Nulls become empty values here. A missing section gives listOf("") rather than an empty
    // list, and a missing search string gives "".
    return OldSearchRequest(
        searchString = stringRequest ?: "",
        entityTypes = listOf(sectionValue ?: ""),
        searchWithCities = geoID?.let { listOf(it) },
        searchWithType = productType
    )
}

fun FastSearchCountResponse.toDomain(): FastSearchIndexResult {
    // Each missing section or count becomes 0. For example, a null goods block zeroes all four
    // product and service counts. personServicesCount is read from personServiceSearchListItem.
    return FastSearchIndexResult(
        companiesCount = companies?.count ?: 0,
        personsCount = persons?.count ?: 0,
        companyProductsCount = goods?.bySubTypes?.companyProductsCount ?: 0,
        companyServicesCount = goods?.bySubTypes?.companyServicesCount ?: 0,
        personProductsCount = goods?.bySubTypes?.personProductsCount ?: 0,
        personServicesCount = goods?.bySubTypes?.personServiceSearchListItem ?: 0,
        vacanciesCount = vacancies?.count ?: 0,
        resumesCount = resumes?.count ?: 0,
        newsCount = news?.count ?: 0
    )
}

package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.search.OldSearchRequest
import com.selrivik.data.api.request.search.SearchRequest
import com.selrivik.data.api.response.search.FastSearchCountResponse
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.domain.etnity.data.SearchParams

fun SearchParams.toRequest(isFastSearch: Boolean = false): SearchRequest {
    return SearchRequest(
        sections = sectionValue?.let { listOf(it) } ?: SearchParams.SEARCH_IN_ALL_SECTIONS,
        limitCount = 100,
        offset = 0,
        needTotalCount = true,
        isPromoNewsToogled = this.isPromoNewsToogled,
        isDiscountNewsToogled = this.isDiscountNewsToogled,
        isNewsToggled = this.isNewsToggled,
        isCuponsNewsToggled = this.isCuponsNewsToogled,
        name = this.stringRequest ?: throw NullPointerException(),
        isAdSearch = false,
        adSearchOffset = 0,
        geoIds = geoID?.let { listOf(it) },
        null,
        companyServicesId = companyServicesId,
        sphereId = sphereId,
        productType = productType
    )
}

fun SearchParams.toOldRequest(): OldSearchRequest {
    return OldSearchRequest(
        name = stringRequest ?: "",
        sections = listOf(sectionValue ?: ""),
        geoIds = geoID?.let { listOf(it) },
        productType = productType
    )
}

fun FastSearchCountResponse.toDomain(): FastSearchIndexResult {
    return FastSearchIndexResult(
        companiesCount = companies?.count ?: 0,
        personsCount = persons?.count ?: 0,
        goodsCompanyProductsCount = goods?.bySubTypes?.companyProductsCount ?: 0,
        goodsCompanyServicesCount = goods?.bySubTypes?.companyServicesCount ?: 0,
        goodsPersonProductsCount = goods?.bySubTypes?.personProductsCount ?: 0,
        goodsPersonServicesCount = goods?.bySubTypes?.personServiceSearchListItem ?: 0,
        vacanciesCount = vacancies?.count ?: 0,
        resumesCount = resumes?.count ?: 0,
        newsCount = news?.count ?: 0
    )
}

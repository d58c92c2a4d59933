/*
 * Counts for each result kind, each defaulting to zero, so callers can pass only some counts and a
 * no-argument instance is all zeros.
 */
package com.selrivik.domain.etnity.data

data class FastSearchIndexResult(
    val companiesCount: Int = 0,
    val personsCount: Int = 0,
    val companyProductsCount: Int = 0,
    val companyServicesCount: Int = 0,
    val personProductsCount: Int = 0,
    val personServicesCount: Int = 0,
    val vacanciesCount: Int = 0,
    val resumesCount: Int = 0,
    val newsCount: Int = 0
)

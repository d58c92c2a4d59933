/*
 * Contract for reference data on employment categories, employment types, company services and
 * catalog items. Getters are synchronous, and the by-id lookups are nullable for an id with no
 * entry. Both update calls return a Single of a stored list, and catalog items can also be
 * observed as a stream.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.CatalogItemFull
import com.selrivik.domain.etnity.data.CompanyService
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.domain.etnity.data.EmploymentType
import io.reactivex.Observable
import io.reactivex.Single

interface GenericCache {

    fun getEmploymentCategoryById(id: Int): EmploymentCategory?

    fun getEmploymentTypeById(id: Int): EmploymentType?

    fun getEmploymentCategories(): List<EmploymentCategory>

    fun getAllCompanyServices(): List<CompanyService>

    fun getCompanyServiceByID(id: Int): CompanyService?

    fun getCatalogItems(): List<CatalogItemFull>

    fun updateEmploymentCategory(items: List<EmploymentCategory>): Single<List<EmploymentCategory>>

    fun updateEmploymentTypes(items: List<EmploymentType>): Single<List<EmploymentType>>

    /**
     * Returns nothing, so any catalog items it builds reach callers only through getCatalogItems
     * or observeCatalogItems.
     */
    fun createCatalogItemsFromEmploymentTypes()

    fun observeCatalogItems(): Observable<List<CatalogItemFull>>
}

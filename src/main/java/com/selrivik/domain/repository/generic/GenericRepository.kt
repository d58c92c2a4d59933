/*
 * Declares access to employment types, categories and company services: the two list loads return
 * an Rx Single, while the other three calls return their values directly.
 */
package com.selrivik.domain.repository.generic

import com.selrivik.domain.etnity.data.CompanyService
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.domain.etnity.data.EmploymentType

import io.reactivex.Single

interface GenericRepository {

    fun getEmploymentTypes(): Single<List<EmploymentType>>

    fun getEmploymentCategory(): Single<List<EmploymentCategory>>

    fun getCompanyServices(): List<CompanyService>

    fun getSyncEmploymentCategories(): List<EmploymentCategory>

    fun getEmploymentCategoryById(id: Int): EmploymentCategory?
}

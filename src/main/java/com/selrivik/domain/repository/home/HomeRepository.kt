/*
 * Declares the home data contract. Observe methods return streams of entity lists or Int totals,
 * and update methods return one-shot Singles that load those lists. The totals have no update
 * counterpart here. The company rating list comes in two pairs, a plain one and an OnMain one,
 * each with its own stream and update.
 */
package com.selrivik.domain.repository.home

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy

import io.reactivex.Observable
import io.reactivex.Single

interface HomeRepository {
    fun observeProductsHot(): Observable<List<ProductHot>>
    fun observeProductsPrivate(): Observable<List<Product>>
    fun observeRatingListCompanies(): Observable<List<Company>>
    fun observeRatingListCompaniesOnMain(): Observable<List<Company>>
    fun observeVacancies(): Observable<List<Vacancy>>
    fun observeResumes(): Observable<List<Resume>>
    fun observeCompanies(): Observable<List<Company>>
    fun observePersons(): Observable<List<Person>>

    fun observeProducts(): Observable<List<Product>>

    /**
     * Seven Int totals, each with no matching update method in this interface.
     */
    fun observeTotalCompanies(): Observable<Int>
    fun observeTotalTrade(): Observable<Int>
    fun observeTotalPersons(): Observable<Int>
    fun observeTotalResumes(): Observable<Int>
    fun observeTotalVacancies(): Observable<Int>
    fun observeTotalCampaigns(): Observable<Int>
    fun observeTotalProductPrivate(): Observable<Int>

    fun updateRatingCompanyListOnMain(): Single<List<Company>>
    fun updateRatingCompanyList(): Single<List<Company>>
    /**
     * lastElementId defaults to 0 on every update that takes it, so a call with no argument passes
     * 0. The two rating-list updates take no argument at all.
     */
    fun updateVacancies(lastElementId: Int = 0): Single<List<Vacancy>>
    fun updateResumes(lastElementId: Int = 0): Single<List<Resume>>
    fun updateCompanies(lastElementId: Int = 0): Single<List<Company>>
    fun updatePersons(lastElementId: Int = 0): Single<List<Person>>

    fun updateProducts(lastElementId: Int = 0): Single<List<Product>>
    fun updateProductPrivate(lastElementId: Int = 0): Single<List<Product>>
    fun updateProductsHot(lastElementId: Int = 0): Single<List<ProductHot>>
}

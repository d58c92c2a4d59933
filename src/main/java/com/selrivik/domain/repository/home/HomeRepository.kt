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
    fun observeProductsHot(): Observable<MutableList<ProductHot>>
    fun observeProductsPrivate(): Observable<MutableList<Product>>
    fun observeRatingListCompanies(): Observable<MutableList<Company>>
    fun observeRatingListCompaniesOnMain(): Observable<MutableList<Company>>
    fun observeVacancies(): Observable<MutableList<Vacancy>>
    fun observeResumes(): Observable<MutableList<Resume>>
    fun observeCompanies(): Observable<MutableList<Company>>
    fun observePersons(): Observable<MutableList<Person>>

    fun observeProducts(): Observable<MutableList<Product>>

    fun observeTotalCompanies(): Observable<Int>
    fun observeTotalTrade(): Observable<Int>
    fun observeTotalPersons(): Observable<Int>
    fun observeTotalResumes(): Observable<Int>
    fun observeTotalVacancies(): Observable<Int>
    fun observeTotalCampaigns(): Observable<Int>
    fun observeTotalProductPrivate(): Observable<Int>

    fun updateRatingCompanyListOnMain(): Single<MutableList<Company>>
    fun updateRatingCompanyList(): Single<MutableList<Company>>
    fun updateVacancies(lastElementId: Int = 0): Single<MutableList<Vacancy>>
    fun updateResumes(lastElementId: Int = 0): Single<MutableList<Resume>>
    fun updateCompanies(lastElementId: Int = 0): Single<MutableList<Company>>
    fun updatePersons(lastElementId: Int = 0): Single<MutableList<Person>>

    fun updateProducts(lastElementId: Int = 0): Single<MutableList<Product>>
    fun updateProductPrivate(lastElementId: Int = 0): Single<MutableList<Product>>
    fun updateProductsHot(lastElementId: Int = 0): Single<MutableList<ProductHot>>
}

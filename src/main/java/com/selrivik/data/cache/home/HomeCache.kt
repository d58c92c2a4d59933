/*
 * Declares the in-memory store contract for home-screen data lists and their totals, grouped by
 * kind, where each group pairs a stream to watch with methods that write new items. List writes
 * return a Single of a list, which the caller reads by subscribing. Total writes return nothing.
 * Observers and writers meet only through this contract, so a consumer can start watching a stream
 * before any writer has filled it.
 */
package com.selrivik.data.cache.home

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy

import io.reactivex.Observable
import io.reactivex.Single

interface HomeCache {

    fun observeProducts(): Observable<List<Product>>
    fun resetProducts(items: List<Product>): Single<List<Product>>
    fun updateProducts(items: List<Product>): Single<List<Product>>

    fun observeProductsPrivate(): Observable<List<Product>>
    fun resetProductsPrivate(items: List<Product>): Single<List<Product>>
    fun updateProductsPrivate(items: List<Product>): Single<List<Product>>

    fun observeProductsHot(): Observable<List<ProductHot>>
    fun resetProductsHot(items: List<ProductHot>): Single<List<ProductHot>>
    fun updateProductsHot(items: List<ProductHot>): Single<List<ProductHot>>

    fun observeVacancies(): Observable<List<Vacancy>>
    fun resetVacancies(items: List<Vacancy>): Single<List<Vacancy>>
    fun updateVacancies(items: List<Vacancy>): Single<List<Vacancy>>

    fun observeResumes(): Observable<List<Resume>>
    fun resetResumes(items: List<Resume>): Single<List<Resume>>
    fun updateResumes(items: List<Resume>): Single<List<Resume>>

    fun observeCompanies(): Observable<List<Company>>
    fun resetCompanies(items: List<Company>): Single<List<Company>>
    fun updateCompanies(items: List<Company>): Single<List<Company>>

    /**
     * The two rating company lists have only an observe and an update method, unlike the
     * three-method groups above, and are kept apart from the main company list.
     */
    fun observeRatingListCompanies(): Observable<List<Company>>
    fun updateRatingCompanyList(items: List<Company>): Single<List<Company>>

    fun observeRatingListCompaniesOnMain(): Observable<List<Company>>
    fun updateRatingCompanyListOnMain(items: List<Company>): Single<List<Company>>

    fun observePersons(): Observable<List<Person>>
    fun resetPersons(items: List<Person>): Single<List<Person>>
    fun updatePersons(items: List<Person>): Single<List<Person>>

    /**
     * Totals are set independently through the update methods below; nothing in this contract ties
     * a total to the size of the list of the same kind.
     */
    fun observeTotalTrade(): Observable<Int>
    fun observeTotalProductPrivate(): Observable<Int>
    fun observeTotalCampaigns(): Observable<Int>
    fun observeTotalVacancies(): Observable<Int>
    fun observeTotalResumes(): Observable<Int>
    fun observeTotalCompanies(): Observable<Int>
    fun observeTotalPersons(): Observable<Int>

    fun updateTotalTrade(count: Int)
    fun updateTotalProductPrivate(count: Int)
    fun updateTotalCampaigns(count: Int)
    fun updateTotalVacancies(count: Int)
    fun updateTotalResumes(count: Int)
    fun updateTotalCompanies(count: Int)
    fun updateTotalPersons(count: Int)
}

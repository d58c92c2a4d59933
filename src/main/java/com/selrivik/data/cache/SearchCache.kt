/*
 * Declares the search-results cache. Vacancies, resumes, companies, persons, products, private
 * products and hot products each get an observe stream, plus update and reset methods that take a
 * list and return a Single of the same type. The fast-search index result is a single value with
 * observe and update only. flushData takes and returns nothing.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import io.reactivex.Observable
import io.reactivex.Single

interface SearchCache {

    fun observeVacancies(): Observable<List<Vacancy>>

    fun observeResumes(): Observable<List<Resume>>

    fun observeCompanies(): Observable<List<Company>>

    fun observePersons(): Observable<List<Person>>

    fun observeProducts(): Observable<List<Product>>

    /**
     * Shares the Product element type with observeProducts but is a separate stream, so the two
     * product lists are kept apart.
     */
    fun observeProductsPrivate(): Observable<List<Product>>

    fun observeProductsHot(): Observable<List<ProductHot>>

    fun observeFastSearchResult(): Observable<FastSearchIndexResult>

    fun updateVacancies(items: List<Vacancy>): Single<List<Vacancy>>

    fun updateResumes(items: List<Resume>): Single<List<Resume>>

    fun updateCompanies(items: List<Company>): Single<List<Company>>

    fun updatePersons(items: List<Person>): Single<List<Person>>

    fun updateProducts(items: List<Product>): Single<List<Product>>

    fun updateProductsPrivate(items: List<Product>): Single<List<Product>>

    fun updateProductsHot(items: List<ProductHot>): Single<List<ProductHot>>

    fun updateFastSearchResult(result: FastSearchIndexResult): Single<FastSearchIndexResult>

    /**
     * Reset methods match the update signatures one for one, except that fast search has no reset.
     */
    fun resetVacancies(items: List<Vacancy>): Single<List<Vacancy>>

    fun resetResumes(items: List<Resume>): Single<List<Resume>>

    fun resetCompanies(items: List<Company>): Single<List<Company>>

    fun resetPersons(items: List<Person>): Single<List<Person>>

    fun resetProducts(items: List<Product>): Single<List<Product>>

    fun resetProductsPrivate(items: List<Product>): Single<List<Product>>

    fun resetProductsHot(items: List<ProductHot>): Single<List<ProductHot>>

    fun flushData()

}

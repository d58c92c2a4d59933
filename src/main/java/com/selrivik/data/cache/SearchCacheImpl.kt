/*
 * Keeps in-memory search results for each entity kind in BehaviorRelay instances, so a subscriber
 * from an observe method gets the latest list plus every later one. Writes go through the reset
 * and update methods, which pass the matching relay to reset or update and return a Single. The
 * fast search result has its own relay that is written directly. flushData swaps the seven list
 * relays for new empty ones but leaves the fast search relay in place.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.FastSearchIndexResult
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class SearchCacheImpl : SearchCache {


    /**
     * Created without a seed value, so observers get nothing until the first result is accepted;
     * after that, each new subscriber immediately receives the most recent one.
     */
    private val fastSearchResultArray:
            BehaviorRelay<FastSearchIndexResult> = BehaviorRelay.create()

    /**
     * hide() exposes only the Observable side, so callers cannot cast it back to a relay and push
     * values themselves.
     */
    override fun observeFastSearchResult(): Observable<FastSearchIndexResult> =
        fastSearchResultArray.hide()

    /**
     * fromCallable defers the push: the result reaches observers only when the returned Single is
     * subscribed, and the same result is then emitted to that subscriber.
     */
    override fun updateFastSearchResult(result: FastSearchIndexResult) =
        Single.fromCallable { fastSearchResultArray.accept(result); result }

    /**
     * These relays are var because flushData replaces them; a stream already taken from
     * observeProducts stays tied to the old relay and receives nothing written after a flush.
     */
    private var productsRelay: BehaviorRelay<List<Product>> = BehaviorRelay.create()
    private var productsPrivateRelay: BehaviorRelay<List<Product>> = BehaviorRelay.create()
    private var productsHotRelay: BehaviorRelay<List<ProductHot>> = BehaviorRelay.create()
    private var vacanciesRelay: BehaviorRelay<List<Vacancy>> = BehaviorRelay.create()
    private var resumeRelay: BehaviorRelay<List<Resume>> = BehaviorRelay.create()
    private var companiesRelay: BehaviorRelay<List<Company>> = BehaviorRelay.create()
    private var personsRelay: BehaviorRelay<List<Person>> = BehaviorRelay.create()

    override fun observeProducts(): Observable<List<Product>> = productsRelay.hide()

    /**
     * Hands this kind's relay to reset; the same pairing of relay and helper repeats for every
     * entity kind below.
     */
    override fun resetProducts(items: List<Product>): Single<List<Product>> {
        return reset(productsRelay, items)
    }

    override fun updateProducts(items: List<Product>): Single<List<Product>> {
        return update(productsRelay, items)
    }

    override fun observeProductsPrivate(): Observable<List<Product>> = productsPrivateRelay.hide()

    override fun resetProductsPrivate(items: List<Product>): Single<List<Product>> {
        return reset(productsPrivateRelay, items)
    }

    override fun updateProductsPrivate(items: List<Product>): Single<List<Product>> {
        return update(productsPrivateRelay, items)
    }

    override fun observeProductsHot(): Observable<List<ProductHot>> = productsHotRelay.hide()

    override fun resetProductsHot(items: List<ProductHot>): Single<List<ProductHot>> {
        return reset(productsHotRelay, items)
    }

    override fun updateProductsHot(items: List<ProductHot>): Single<List<ProductHot>> {
        return update(productsHotRelay, items)
    }

    override fun observeVacancies(): Observable<List<Vacancy>> = vacanciesRelay.hide()

    override fun resetVacancies(items: List<Vacancy>): Single<List<Vacancy>> {
        return reset(vacanciesRelay, items)
    }

    override fun updateVacancies(items: List<Vacancy>): Single<List<Vacancy>> {
        return update(vacanciesRelay, items)
    }

    override fun observeResumes(): Observable<List<Resume>> = resumeRelay.hide()

    override fun resetResumes(items: List<Resume>): Single<List<Resume>> {
        return reset(resumeRelay, items)
    }

    override fun updateResumes(items: List<Resume>): Single<List<Resume>> {
        return update(resumeRelay, items)
    }

    override fun observeCompanies(): Observable<List<Company>> = companiesRelay.hide()

    override fun resetCompanies(items: List<Company>): Single<List<Company>> {
        return reset(companiesRelay, items)
    }

    override fun updateCompanies(items: List<Company>): Single<List<Company>> {
        return update(companiesRelay, items)
    }

    override fun observePersons(): Observable<List<Person>> = personsRelay.hide()

    override fun resetPersons(items: List<Person>): Single<List<Person>> {
        return reset(personsRelay, items)
    }

    override fun updatePersons(items: List<Person>): Single<List<Person>> {
        return update(personsRelay, items)
    }

    /**
     * Because the relays are replaced rather than given empty lists, current subscribers get no
     * signal, and new subscribers wait for the next reset or update before seeing any value.
     */
    override fun flushData() {
        productsRelay = BehaviorRelay.create()
        productsPrivateRelay = BehaviorRelay.create()
        productsHotRelay = BehaviorRelay.create()
        vacanciesRelay = BehaviorRelay.create()
        resumeRelay = BehaviorRelay.create()
        companiesRelay = BehaviorRelay.create()
        personsRelay = BehaviorRelay.create()
    }
}

/*
 * Holds the home-screen data in memory as one BehaviorRelay per list kind and one per total, so
 * each observer gets the latest value on subscribe and every later one. Reads return the relay
 * behind hide(), so writes go only through this class's reset, update and updateTotal methods.
 * List writes pass the relay to the reset and update extensions of the cache package and return
 * their Single. Totals are pushed straight in with accept. No relay starts with a value, so a
 * stream stays silent until its first write.
 */
package com.selrivik.data.cache.home

import com.selrivik.data.cache.reset
import com.selrivik.data.cache.update
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.Vacancy
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.Single

class HomeCacheImpl : HomeCache {

    /**
     * The nine list relays are created with BehaviorRelay.create() and no default, so each observe
     * method emits nothing until the first write. Relays never emit error or completion, so
     * subscribers stay attached for the life of this instance.
     */
    private val productsRelay: BehaviorRelay<List<Product>> = BehaviorRelay.create()
    private val productsPrivateRelay: BehaviorRelay<List<Product>> = BehaviorRelay.create()
    private val productsHotRelay: BehaviorRelay<List<ProductHot>> = BehaviorRelay.create()
    private val vacanciesRelay: BehaviorRelay<List<Vacancy>> = BehaviorRelay.create()
    private val resumeRelay: BehaviorRelay<List<Resume>> = BehaviorRelay.create()
    private val companiesRelay: BehaviorRelay<List<Company>> = BehaviorRelay.create()
    /**
     * The two rating relays are separate from companiesRelay, so writing one of the three company
     * lists leaves the other two unchanged.
     */
    private val companiesRatingRelay: BehaviorRelay<List<Company>> = BehaviorRelay.create()
    private val companiesRatingRelayOnMain: BehaviorRelay<List<Company>> = BehaviorRelay.create()
    private val personsRelay: BehaviorRelay<List<Person>> = BehaviorRelay.create()


    /**
     * The seven count relays also start empty, so a total observer sees nothing until the matching
     * updateTotal method has run once.
     */
    private val totalTradeRelay: BehaviorRelay<Int> = BehaviorRelay.create()
    private val totalProductPrivateRelay: BehaviorRelay<Int> = BehaviorRelay.create()
    private val totalCampaignsRelay: BehaviorRelay<Int> = BehaviorRelay.create()
    private val totalVacanciesRelay: BehaviorRelay<Int> = BehaviorRelay.create()
    private val totalResumesRelay: BehaviorRelay<Int> = BehaviorRelay.create()
    private val totalCompaniesRelay: BehaviorRelay<Int> = BehaviorRelay.create()
    private val totalPersonsRelay: BehaviorRelay<Int> = BehaviorRelay.create()


    /**
     * hide() wraps the relay so a subscriber cannot cast the result back to a relay and accept
     * values into it. Every observe method below does the same with its own relay.
     */
    override fun observeProducts(): Observable<List<Product>> {
        return productsRelay.hide()
    }

    /**
     * Returns whatever Single the reset extension builds for this relay. Every reset method below
     * follows this pattern with its own relay.
     */
    override fun resetProducts(items: List<Product>): Single<List<Product>> {
        return productsRelay.reset(items)
    }

    /**
     * Same pattern as the reset methods, but through the update extension.
     */
    override fun updateProducts(items: List<Product>): Single<List<Product>> {
        return productsRelay.update(items)
    }

    override fun observeProductsPrivate(): Observable<List<Product>> {
        return productsPrivateRelay.hide()
    }

    override fun resetProductsPrivate(items: List<Product>): Single<List<Product>> {
        return productsPrivateRelay.reset(items)
    }

    override fun updateProductsPrivate(items: List<Product>): Single<List<Product>> {
        return productsPrivateRelay.update(items)
    }

    override fun observeProductsHot(): Observable<List<ProductHot>> {
        return productsHotRelay.hide()
    }

    override fun resetProductsHot(items: List<ProductHot>) : Single<List<ProductHot>> {
        return productsHotRelay.reset(items)
    }

    override fun updateProductsHot(items: List<ProductHot>) : Single<List<ProductHot>> {
        return productsHotRelay.update(items)
    }

    override fun observeVacancies(): Observable<List<Vacancy>> {
        return vacanciesRelay.hide()
    }

    override fun resetVacancies(items: List<Vacancy>): Single<List<Vacancy>> {
        return vacanciesRelay.reset(items)
    }

    override fun updateVacancies(items: List<Vacancy>): Single<List<Vacancy>> {
        return vacanciesRelay.update(items)
    }

    override fun observeResumes(): Observable<List<Resume>> {
        return resumeRelay.hide()
    }

    override fun resetResumes(items: List<Resume>): Single<List<Resume>> {
        return resumeRelay.reset(items)
    }

    override fun updateResumes(items: List<Resume>): Single<List<Resume>> {
        return resumeRelay.update(items)
    }

    override fun observeCompanies(): Observable<List<Company>> {
        return companiesRelay.hide()
    }

    override fun resetCompanies(items: List<Company>): Single<List<Company>> {
        return companiesRelay.reset(items)
    }

    override fun updateCompanies(items: List<Company>): Single<List<Company>> {
        return companiesRelay.update(items)
    }

    override fun observeRatingListCompanies(): Observable<List<Company>> {
        return companiesRatingRelay.hide()
    }

    /**
     * Goes through reset, not update, so this update method takes the same path that the reset
     * methods take for the other lists.
     */
    override fun updateRatingCompanyList(items: List<Company>): Single<List<Company>> {
        return companiesRatingRelay.reset(items)
    }

    override fun observeRatingListCompaniesOnMain(): Observable<List<Company>> {
        return companiesRatingRelayOnMain.hide()
    }

    /**
     * Like updateRatingCompanyList, this calls reset on its own relay and leaves the other company
     * relays untouched.
     */
    override fun updateRatingCompanyListOnMain(items: List<Company>): Single<List<Company>> {
        return companiesRatingRelayOnMain.reset(items)
    }

    override fun observePersons(): Observable<List<Person>> {
        return personsRelay.hide()
    }

    override fun resetPersons(items: List<Person>): Single<List<Person>> {
        return personsRelay.reset(items)
    }

    override fun updatePersons(items: List<Person>): Single<List<Person>> {
        return personsRelay.update(items)
    }

    override fun observeTotalTrade(): Observable<Int> {
        return totalTradeRelay.hide()
    }

    override fun observeTotalProductPrivate(): Observable<Int> {
        return totalProductPrivateRelay.hide()
    }

    override fun observeTotalCampaigns(): Observable<Int> {
        return totalCampaignsRelay.hide()
    }

    override fun observeTotalVacancies(): Observable<Int> {
        return totalVacanciesRelay.hide()
    }

    override fun observeTotalResumes(): Observable<Int> {
        return totalResumesRelay.hide()
    }

    override fun observeTotalCompanies(): Observable<Int> {
        return totalCompaniesRelay.hide()
    }

    override fun observeTotalPersons(): Observable<Int> {
        return totalPersonsRelay.hide()
    }

    /**
     * accept hands the count synchronously to current subscribers and keeps it for later ones. An
     * equal count is emitted again, since the relay does not drop repeats.
     */
    override fun updateTotalTrade(count: Int) {
        totalTradeRelay.accept(count)
    }

    override fun updateTotalProductPrivate(count: Int) {
        totalProductPrivateRelay.accept(count)
    }

    override fun updateTotalCampaigns(count: Int) {
        totalCampaignsRelay.accept(count)
    }

    override fun updateTotalVacancies(count: Int) {
        totalVacanciesRelay.accept(count)
    }

    override fun updateTotalResumes(count: Int) {
        totalResumesRelay.accept(count)
    }

    override fun updateTotalCompanies(count: Int) {
        totalCompaniesRelay.accept(count)
    }

    override fun updateTotalPersons(count: Int) {
        totalPersonsRelay.accept(count)
    }

}

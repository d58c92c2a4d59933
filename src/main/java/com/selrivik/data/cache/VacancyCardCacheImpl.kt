/*
 * Keeps the latest vacancy in a BehaviorRelay; a subscriber gets the current one right away and
 * every later update, and nothing before the first.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Vacancy
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class VacancyCardCacheImpl : VacancyCardCache {

    private val vacancyRelay: BehaviorRelay<Vacancy> = BehaviorRelay.create()

    override fun observeVacancy(): Observable<Vacancy> = vacancyRelay.hide()

    override fun updateVacancy(vacancy: Vacancy) { vacancyRelay.accept(vacancy) }
}

/*
 * Keeps vacancies in a BehaviorRelay that starts with no value; late subscribers receive only the
 * most recent list. Writes delegate to the shared extensions: update appends, reset replaces, each
 * only after the returned Single is subscribed.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Vacancy
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class AllVacanciesCacheImpl : AllVacanciesCache {

    private val allVacanciesRelay: BehaviorRelay<List<Vacancy>> = BehaviorRelay.create()

    override fun observeAllUserVacancies(): Observable<List<Vacancy>> = allVacanciesRelay.hide()

    override fun updateAllUserVacancies(list: List<Vacancy>): Single<List<Vacancy>> =
            allVacanciesRelay.update(list)

    override fun resetAllUserVacancies(it: List<Vacancy>): Single<List<Vacancy>> =
            allVacanciesRelay.reset(it)
}

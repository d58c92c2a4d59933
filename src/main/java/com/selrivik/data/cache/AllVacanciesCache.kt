/*
 * Reactive contract for the cached vacancy list: an observable stream, plus update and reset calls
 * returning the resulting list.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Vacancy
import io.reactivex.Observable
import io.reactivex.Single

interface AllVacanciesCache {

    fun observeAllUserVacancies(): Observable<List<Vacancy>>

    fun updateAllUserVacancies(list: List<Vacancy>): Single<List<Vacancy>>

    fun resetAllUserVacancies(it: List<Vacancy>): Single<List<Vacancy>>
}

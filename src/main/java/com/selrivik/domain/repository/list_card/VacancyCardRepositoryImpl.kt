/*
 * Exposes VacancyCardCache: observeVacancy wraps the cache stream with
 * performOnBackgroundOutOnMain, while updateVacancy is a plain pass-through, so updates reach
 * observers only through the cache stream.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.data.cache.VacancyCardCache
import com.selrivik.domain.etnity.data.Vacancy
import io.reactivex.Observable
import com.selrivik.performOnBackgroundOutOnMain

class VacancyCardRepositoryImpl(
    private val vacancyCardCache: VacancyCardCache
) : VacancyCardRepository {

    override fun observeVacancy(): Observable<Vacancy> = vacancyCardCache
        .observeVacancy()
        .performOnBackgroundOutOnMain()

    override fun updateVacancy(vacancy: Vacancy) = vacancyCardCache.updateVacancy(vacancy)

}

/*
 * Contract for sharing one vacancy card as a stream and replacing it.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Vacancy
import io.reactivex.Observable

interface VacancyCardCache {

    fun observeVacancy(): Observable<Vacancy>

    fun updateVacancy(vacancy: Vacancy)
}

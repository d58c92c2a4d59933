/*
 * Contract for observing the current vacancy card and replacing it.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.domain.etnity.data.Vacancy
import io.reactivex.Observable

interface VacancyCardRepository {

    fun observeVacancy(): Observable<Vacancy>

    fun updateVacancy(vacancy: Vacancy)

}

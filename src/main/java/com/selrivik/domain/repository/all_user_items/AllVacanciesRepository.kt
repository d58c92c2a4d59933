/*
 * Contract for tracking a chosen user id and for watching and loading that user's Vacancy list
 * with a fromId paging argument.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.domain.etnity.data.Vacancy
import io.reactivex.Observable
import io.reactivex.Single

interface AllVacanciesRepository {

    fun observeUserId(): Observable<Int>

    fun updateUserId(userId: Int)

    fun observeAllUserVacancies(): Observable<List<Vacancy>>

    fun updateAllUserVacancies(userId: Int, fromId: Int): Single<List<Vacancy>>
}

/*
 * Stateless singleton RxJava Consumer whose accept takes a list of vacancies, even null, and
 * discards it.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Vacancy

import io.reactivex.functions.Consumer

internal object VacancyListIgnorer : Consumer<List<Vacancy>> {
    override fun accept(entities: List<Vacancy>?) {
        // The loaded list is ignored
    }
}

/*
 * Stateless singleton RxJava Consumer whose accept takes a list of persons, even null, and
 * discards it.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Person

import io.reactivex.functions.Consumer

internal object PersonListIgnorer : Consumer<List<Person>> {
    override fun accept(entities: List<Person>?) {
        // The loaded list is ignored
    }
}

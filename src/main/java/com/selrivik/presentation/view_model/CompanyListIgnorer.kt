/*
 * Stateless singleton RxJava Consumer whose accept takes a list of companies, even null, and
 * discards it.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Company

import io.reactivex.functions.Consumer

internal object CompanyListIgnorer : Consumer<List<Company>> {
    override fun accept(entities: List<Company>?) {
        // The loaded list is ignored
    }
}

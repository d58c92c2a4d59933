/*
 * For each position received, subscribes to the model's search request stream, stores every
 * emitted request on the model and loads that position's entities with it.
 */
package com.selrivik.presentation.view_model

import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign

internal class SearchResultSectionLoader(private val model: SearchResultViewModel) : Consumer<Int> {
    override fun accept(position: Int?) {
        // Each call adds another subscription to the model's disposables and does not replace an
        // earlier one.
        model.disposables += model.searchRepository.observeSearchRequest()
            .subscribe({
                model.searchRequest = it
                // A null position throws here, inside the success callback, not when accept is
                // called.
                model.loadEntities(position!!, it)
            }, {
                it.printStackTrace()
            })
    }
}

package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Person

import io.reactivex.functions.Consumer

internal object SearchResultViewModelLoadPersonSearchResultClosure : Consumer<MutableList<Person>> {
    override fun accept(entities: MutableList<Person>?) {
        // The loaded list is ignored
    }
}

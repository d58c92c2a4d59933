package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.ProductHot

import io.reactivex.functions.Consumer

internal object SearchResultViewModelLoadProductHotResultClosure : Consumer<MutableList<ProductHot>> {
    override fun accept(entities: MutableList<ProductHot>?) {
        // The loaded list is ignored
    }
}

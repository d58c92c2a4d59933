package com.selrivik.presentation.view_model

import io.reactivex.functions.Consumer

internal object SearchResultViewModelClosure2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

package com.selrivik.presentation.view_model

import io.reactivex.functions.Consumer

internal object OrderConfirmViewModelClosure4 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}

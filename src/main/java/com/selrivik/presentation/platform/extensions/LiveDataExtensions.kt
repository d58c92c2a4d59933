/*
 * Wraps Kotlin lambdas as LiveData observers bound to a lifecycle owner: one forwards every value
 * including null, and the other skips null emissions.
 */
package com.selrivik.presentation.platform.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeNullable(owner: LifecycleOwner, observer: (T?) -> Unit) {
    observe(owner, Observer<T> { data ->
        observer(data)
    })
}

fun <T> LiveData<T>.nonNullObserve(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, Observer<T> { data ->
        data?.let {
            observer(it)
        }
    })
}

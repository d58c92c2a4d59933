/*
 * Deferred write helpers for BehaviorRelay-backed list caches: each builds a Single whose callable
 * pushes a list into the relay and emits it, so nothing changes until subscription.
 */
package com.selrivik.data.cache

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single

/**
 * Replaces whatever is cached; with [a, b] cached, reset([c]) publishes and emits [c].
 */
fun <T> BehaviorRelay<List<T>>.reset(items: List<T>): Single<List<T>> = Single.fromCallable {
    accept(items)
    items
}

// Appends items to the currently cached list and publishes the combined list
fun <T> BehaviorRelay<List<T>>.update(items: List<T>): Single<List<T>> = Single.fromCallable {
    val resultList = mutableListOf<T>()
    // Before any value exists, the copy starts empty, so update([c]) emits [c]; with [a, b] cached
    // it emits [a, b, c] as a new list.
    if (value != null && value is List<*>) {
        resultList.addAll(value as List<T>)
    }
    resultList.addAll(items)
    accept(resultList)
    resultList
}

/**
 * The extension and this wrapper would both compile to a static reset(BehaviorRelay, List); the
 * JvmName gives this one a distinct JVM name.
 */
@JvmName("resetRelay")
fun <T> reset(relay: BehaviorRelay<List<T>>, items: List<T>): Single<List<T>> = relay.reset(items)

@JvmName("updateRelay")
fun <T> update(relay: BehaviorRelay<List<T>>, items: List<T>): Single<List<T>> = relay.update(items)

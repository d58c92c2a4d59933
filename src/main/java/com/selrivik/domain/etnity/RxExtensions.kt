/*
 * Optionally postpones subscription to a Single with a millisecond timer.
 */
package com.selrivik.domain.etnity

import io.reactivex.Single
import java.util.concurrent.TimeUnit

fun <T> singleWithDelay(single: Single<T>, delay: Long = 0L, isDelay: Boolean = false): Single<T> {
    return if (isDelay) {
        // The timer fires after the delay, then flatMap subscribes to the single, so 500 defers it
        // by half a second.
        Single.timer(delay, TimeUnit.MILLISECONDS).flatMap { single }
    } else {
        single
    }
}

/*
 * Stateless RxJava error consumer that prints the stack trace of each Throwable it receives.
 */
package com.selrivik.presentation.view_model

import io.reactivex.functions.Consumer

internal object StackTraceErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

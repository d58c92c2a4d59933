/*
 * Extensions that subscribe an RxJava stream on the io scheduler and deliver its results on the
 * Android main thread, with one for each of Observable, Single and Completable.
 */
package com.selrivik

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.performOnBackgroundOutOnMain(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.performOnBackgroundOutOnMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.performOnBackgroundOutOnMain(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The JvmName gives this wrapper its own JVM name, because otherwise it would compile to the same
 * static signature as the Completable extension above.
 */
@JvmName("performCompletableOnBackgroundOutOnMain")
fun performOnBackgroundOutOnMain(completable: Completable): Completable = completable.performOnBackgroundOutOnMain()

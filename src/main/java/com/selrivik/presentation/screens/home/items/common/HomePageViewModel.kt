/*
 * Holds the shared state and loading logic behind a HomePageFragment. observeData subscribes to
 * two subclass streams and posts the total count and the list into LiveData that the fragment
 * observes. Page requests go through singleRequest, with 0 for the first page or getLastId() for
 * the next. Their success values are ignored, so listData changes only through the observeContent
 * stream. Every subscription goes into disposables, and errors are printed; apart from those on
 * the count stream, they are also passed to responseErrorHandler.
 */
package com.selrivik.presentation.screens.home.items.common

import androidx.lifecycle.MutableLiveData
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

abstract class HomePageViewModel<T> : BaseViewModel() {

    /**
     * A plain copy of the last count, read synchronously by loadOnStart because postValue applies
     * to the LiveData later, on the main thread.
     */
    private var totalCount = 0

    val totalCountData = MutableLiveData<Int>()

    val listData = MutableLiveData<List<T>>()

    /**
     * True while a swipe-triggered reload is running; the fragment maps it to the refresh spinner.
     */
    val swipeUpdateEnable = MutableLiveData<Boolean>()

    protected abstract val getLastId: () -> Int

    protected abstract val observeTotalCount: () -> Observable<Int>

    protected abstract val observeContent: () -> Observable<List<T>>

    protected abstract val singleRequest: (lastId: Int) -> Single<List<T>>

    abstract val navigateToCard: (position: Int, id: Long) -> Unit

    fun observeData() {

        disposables += observeTotalCount()

                .subscribe({
                    totalCountData.postValue(it)
                    totalCount = it
                }, {
                    it.printStackTrace()
                })

        disposables += observeContent()

                .subscribe({
                    listData.postValue(it)
                }, {
                    it.printStackTrace()
                    responseErrorHandler(it)
                })
    }

    open fun loadOnStart() {
        // Skips the request when a list or a nonzero count already exists, so returning to the
        // screen does not refetch page 0.
        if (listData.value.isNullOrEmpty() && totalCount == 0) {

            disposables += singleRequest.invoke(0)

                    .subscribe({
                    }, {
                        it.printStackTrace()
                        responseErrorHandler(it)
                    })
        }
    }

    fun loadNextPage() {

        // The next page is keyed by the last loaded id, which the subclass provides.
        disposables += singleRequest.invoke(getLastId.invoke())
                .subscribe({
                }, {
                    it.printStackTrace()
                    responseErrorHandler(it)
                })
    }

    fun reloadContent() {
        disposables += singleRequest.invoke(0)
                .subscribe({
                }, {
                    it.printStackTrace()
                    responseErrorHandler(it)
                })
    }

    fun reloadContentWithIndication() {
        swipeUpdateEnable.postValue(true)
        disposables += singleRequest.invoke(0)
                .subscribe({
                    // Reset on both success and error so the spinner does not stay on after the
                    // request ends.
                    swipeUpdateEnable.postValue(false)
                }, {
                    it.printStackTrace()
                    swipeUpdateEnable.postValue(false)
                    responseErrorHandler(it)
                })
    }
}

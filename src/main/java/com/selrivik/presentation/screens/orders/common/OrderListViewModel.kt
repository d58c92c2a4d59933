/*
 * Base view model for order list screens. Subclasses supply the function that fetches orders and
 * the click handler. loadOrders runs the fetch and publishes a loading flag and the resulting list
 * through LiveData for a fragment to observe.
 */
package com.selrivik.presentation.screens.orders.common

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.Order
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

abstract class OrderListViewModel : BaseViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val listData = MutableLiveData<List<Order>>()

    /**
     * Starting at false keeps the loading overlay hidden until a fetch begins.
     */
    init {
        isLoading.postValue(false)
    }

    abstract val listUpdateSingle: () -> Single<List<Order>>
    abstract val listObservable: () -> Observable<List<Order>>
    abstract val onOrdersClicked: (Order) -> Unit


    fun loadOrders() {
        isLoading.postValue(true)
        // doFinally clears the loading flag after either success or error.
        disposables += listUpdateSingle()
            .doFinally { isLoading.postValue(false) }
            .subscribe(
                { list ->
                    listData.postValue(list)
                },
                { e ->
                    e.printStackTrace()
                    responseErrorHandler.invoke(e)
                }
            )
    }

    fun observeData() {

    }
}

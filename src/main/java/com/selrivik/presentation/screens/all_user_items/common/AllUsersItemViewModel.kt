/*
 * Loads a user's items page by page, with subclasses supplying the user id stream, the content
 * stream and a request taking a user id and a last-item id. Request results are discarded here;
 * items reach listData only through observeContent. observeData must run first, since it stores
 * the userID that loadNextPage and reloadContent send.
 */
package com.selrivik.presentation.screens.all_user_items.common

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

abstract class AllUsersItemViewModel<T> : BaseViewModel() {

    protected abstract val observeUserID: () -> Observable<Int>
    protected abstract val observeContent: () -> Observable<List<T>>
    protected abstract val singleRequest: (Int, Int) -> Single<List<T>>
    protected abstract val getLastId: () -> Int

    val listData = MutableLiveData<List<T>>()
    val swipeUpdateEnable = MutableLiveData<Boolean>()
    abstract val navigateToCard: (Int, Long) -> Unit

    private var userID = 0
    private var totalCount: Int = 0

    fun observeData() {
        disposables += observeUserID()
            .subscribe({ userID ->
                this.userID = userID
                loadOnStart(userID)

            }, { error ->
                error.printStackTrace()
            })

        disposables += observeContent()
            .subscribe({
                listData.postValue(it)
            }, {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            })
    }

    fun loadOnStart(userID: Int) {
        // Requests from id 0 only while listData holds nothing, so a repeated user id emission
        // does not refetch the first page.
        if ((listData.value.isNullOrEmpty() )&& totalCount==0) {
            disposables += singleRequest.invoke(userID, 0) .subscribe({  }, {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            })
        }
    }

    fun loadNextPage() {
        Log.d("load","next")
        // The second argument is the id from getLastId, not a page number.
        disposables += singleRequest.invoke(userID, getLastId.invoke()).subscribe({  }, {
            responseErrorHandler.invoke(it)
        })

    }

    /**
     * Refetches from id 0 without clearing listData, so what is shown depends on what the content
     * stream posts next.
     */
    fun reloadContent() {

        disposables += singleRequest.invoke(userID, 0).subscribe({  }, {
            responseErrorHandler.invoke(it)
        })

    }

}

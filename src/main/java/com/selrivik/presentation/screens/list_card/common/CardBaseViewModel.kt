/*
 * Shared state for a card screen that shows one main item of type T and a list of related items.
 * Subclasses supply the Rx sources and the click actions through the abstract members. observeData
 * and loadAdditionalContent subscribe to those sources and keep the subscriptions in disposables.
 * They publish results with postValue, so the sources may emit off the main thread. The contact,
 * link and image-position fields are one-off dialog requests that cleanDialogData resets. images
 * is a plain list rather than LiveData and is refilled in place by updatePhotos.
 */
package com.selrivik.presentation.screens.list_card.common

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

abstract class CardBaseViewModel<T>: BaseViewModel() {
    val contactPhoneData = MutableLiveData<String>()
    val contactEmailData = MutableLiveData<String>()
    val linkToOpenData = MutableLiveData<String>()

    //фотографии
    val images = mutableListOf<FileData>()
    val showingImagePosition = MutableLiveData<Int>()

    val additionalContent = MutableLiveData<List<T>>()
    val mainData = MutableLiveData<T>()

    fun observeData() {
        // Every emission from observeMain replaces mainData. An error goes to responseErrorHandler
        // and ends this Rx subscription, so observeData must be called again to resume updates.
        disposables += observeMain().subscribe(
            {
                mainData.postValue(it)
            },
            {
                it.printStackTrace()
                responseErrorHandler(it)
            })
    }

    fun loadAdditionalContent() {
        // Fetches only while additionalContent has never been set. An empty result is still a
        // non-null list, so it is not fetched again, and destroyData does not reset it.
        if (additionalContent.value == null) {
            disposables += getAdditionalContent()
                    .subscribe(
                            { list ->
                                val result = mutableListOf<T>()
                                list.forEach {
                                    // Drops every item that checkThis matches. For example,
                                    // fetching [A, B, C] while showing B posts [A, C].
                                    if (!checkThis(it)) {
                                        result += it
                                    }
                                }
                                additionalContent.postValue(result)
                            },
                            {
                                responseErrorHandler(it)
                                it.printStackTrace()
                            }
                    )
        }
    }

    abstract val observeMain: () -> Observable<T>
    abstract val getAdditionalContent: () -> Single<List<T>>
    abstract val actionButtonClicked: () -> Unit
    //Используется для определения - совпадает ли значение переданного объекта с текущим объектом
    abstract val checkThis: (T) -> Boolean
    //переход на другой объект
    abstract fun showAnotherItem(id: Int, position: Int)
    //показать все дополнительные объекты
    abstract val showAllAdditionalContent: () -> Unit

    fun updateLinkToOpen(url: String) = linkToOpenData.postValue(url)

    fun updateEmailToSend(email: String) = contactEmailData.postValue(email)

    fun updatePhoneToCall(phone: String) = contactPhoneData.postValue(phone)

    fun shopFullImage(imagePosition: Int) = showingImagePosition.postValue(imagePosition)

    //сбросить данные, необходимые для Fragment
    fun cleanDialogData() {
        // Posting null replaces the last value, so an observer attached later receives null
        // instead of an old link, image position, phone or email.
        linkToOpenData.postValue(null)
        showingImagePosition.postValue(null)
        contactPhoneData.postValue(null)
        contactEmailData.postValue(null)
    }

    //сбросить данные ViewModel
    open fun destroyData() {
        mainData.postValue(null)
    }

    fun updatePhotos(photos: List<FileData>) {
        images.clear()
        images.addAll(photos)
    }
}

/*
 * Backs the order detail screen: the init block mirrors the repository's currently shown order
 * into orderData, and the order actions read that cached value. Card and chat actions look up the
 * counterpart by ownerId or contractorId depending on isIncoming, and post a navigation direction
 * only after the lookup succeeds. Chat actions also store a DialogItem in chatRepository before
 * that navigation. Status actions call deleteOrderNewApi with different flag sets and set
 * isConfirmed on success. Where isLoading is raised, doFinally clears it, so it drops on success
 * and on error alike.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.Order
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.orders.OrderFragmentDirections

import io.reactivex.rxkotlin.plusAssign

class OrderViewModel(
    private val ordersRepository: OrdersRepository,
    private val companyCardRepository: CompanyCardRepository,
    private val personCardRepository: PersonCardRepository,
    private val chatRepository: ChatRepository,
    private val authRepository: AuthRepository
) : BaseViewModel() {

    /**
     * Starts false via postValue, which applies on the main thread later, so value can still read
     * null right after construction. Both cancelOrder and orderConfirm set it to true, so it does
     * not tell which of them succeeded.
     */
    val isConfirmed = MutableLiveData<Boolean>().apply { postValue(false) }
    /**
     * Written only by the init subscription. Until observeShowingOrder emits, the methods guarded
     * by let do nothing.
     */
    val orderData = MutableLiveData<Order>()
    val isLoading = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * Null means no pending phone or email. The update methods fill these, and clearDialogData
     * resets them.
     */
    val phoneData = MutableLiveData<String?>()
    val emailData = MutableLiveData<String?>()

    init {
        // Kept in disposables so it lives as long as the view model. An error is only printed,
        // leaving orderData at its last value.
        disposables += ordersRepository.observeShowingOrder()
            .subscribe({
                orderData.postValue(it)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Each is posted separately, so an observer may see two updates.
     */
    fun clearDialogData() {
        phoneData.postValue(null)
        emailData.postValue(null)
    }

    /**
     * Incoming orders resolve the owner's company, and other orders resolve the contractor's. For
     * example, with isIncoming true and ownerId 5, getCompanyById(5) runs. The fetched company is
     * not used here; only success gates the navigation.
     */
    fun toCompanyCard() {
        orderData.value?.let {
            isLoading.postValue(true)
            if (orderData.value!!.isIncoming) {
                disposables += companyCardRepository.getCompanyById(orderData.value!!.ownerId)
                    .doFinally { isLoading.postValue(false) }
                    .subscribe({
                        navigationEvent.postValue(OrderFragmentDirections.toCompanyCard())
                    }, {
                        it.printStackTrace()
                        responseErrorHandler(it)
                    })
            } else {
                disposables += companyCardRepository.getCompanyById(orderData.value!!.contractorId)
                    .doFinally { isLoading.postValue(false) }
                    .subscribe({
                        navigationEvent.postValue(OrderFragmentDirections.toCompanyCard())
                    }, {
                        it.printStackTrace()
                        responseErrorHandler(it)
                    })
            }
        }
    }

    /**
     * Always looks up by ownerId, whatever isIncoming is. There is no let guard, so orderData must
     * already hold an order or the !! throws.
     */
    fun toPersonCard() {
        isLoading.postValue(true)
        disposables += personCardRepository.getPersonById(orderData.value!!.ownerId)
            .doFinally { isLoading.postValue(false) }
            .subscribe({
                navigationEvent.postValue(OrderFragmentDirections.toPersonCard())
            }, {
                it.printStackTrace()
                responseErrorHandler(it)
            })
    }

    fun updateEmailToSend(email: String) {
        emailData.postValue(email)
    }

    fun updatePhoneToCall(phone: String) {
        phoneData.postValue(phone)
    }

    /**
     * Runs without isLoading or responseErrorHandler; success is ignored and failure is only
     * printed.
     */
    fun viewOrder() {
        orderData.value?.let { order ->
            // A new incoming order is marked as viewed
            if (order.isIncoming && order.status == "Новый") {
                // Sets viewed true and leaves confirmed and canceled false.
                disposables += ordersRepository.deleteOrderNewApi(
                    order,
                    isViewedByContractor = true,
                    isConfirmedByContractor = false,
                    isCanceled = false
                ).subscribe({}, {
                    it.printStackTrace()
                })
            }
        }
    }

    /**
     * Sets only isCanceled true; viewed and confirmed are both sent as false.
     */
    fun cancelOrder() {
        orderData.value?.let { order ->
            isLoading.postValue(true)
            disposables += ordersRepository.deleteOrderNewApi(
                order,
                isViewedByContractor = false,
                isConfirmedByContractor = false,
                isCanceled = true
            ).doFinally {
                isLoading.postValue(false)
            }.subscribe({
                isConfirmed.postValue(true)
            }, {
                it.printStackTrace()
                responseErrorHandler(it)
            })
        }
    }

    /**
     * Sets viewed and confirmed true with canceled false; on success it sets the same isConfirmed
     * flag as cancelOrder.
     */
    fun orderConfirm() {
        orderData.value?.let { order ->
            isLoading.postValue(true)
            disposables += ordersRepository.deleteOrderNewApi(
                order,
                isViewedByContractor = true,
                isConfirmedByContractor = true,
                isCanceled = false
            ).doFinally {
                isLoading.postValue(false)
            }.subscribe({
                isConfirmed.postValue(true)
            }, {
                it.printStackTrace()
                responseErrorHandler(it)
            })
        }
    }

    /**
     * Has three branches: an incoming order with a sellerName uses the owner's company, an
     * incoming order without one uses the owner's person card, and an outgoing order uses the
     * contractor's company. In each DialogItem the fetched company or person fills one of two
     * slots and the other is null. The current user's id falls back to 0 when absent.
     */
    fun navigateToChat() {
        orderData.value?.let {
            isLoading.postValue(true)
            if (it.isIncoming){
                // A non-null sellerName selects the company lookup here; a null one selects the
                // person lookup.
                if (orderData.value!!.sellerName != null) {
                    disposables += companyCardRepository.getCompanyById(orderData.value!!.ownerId)
                        .doFinally { isLoading.postValue(false) }
                        .subscribe({ company ->
                            chatRepository.updateShowingDialog(
                                DialogItem(
                                    0,
                                    company.image?.thumbUrl ?: company.image?.originalUrl,
                                    "",
                                    0,
                                    company.id,
                                    authRepository.getUser().id ?: 0,
                                    company.userId,
                                    null,
                                    company,
                                    company.name,
                                    false
                                )
                            )
                            // Posted after updateShowingDialog, so the dialog is stored before the
                            // chat direction goes out.
                            navigationEvent.postValue(OrderFragmentDirections.toChat())
                        }, {
                            it.printStackTrace()
                            responseErrorHandler(it)
                        })
                } else {
                    disposables += personCardRepository.getPersonById(orderData.value!!.ownerId)
                        .doFinally { isLoading.postValue(false) }
                        .subscribe({ person ->
                            chatRepository.updateShowingDialog(
                                DialogItem(
                                    0,
                                    person.image?.thumbUrl ?: person.image?.originalUrl,
                                    "",
                                    0,
                                    person.id,
                                    authRepository.getUser().id ?: 0,
                                    person.userId,
                                    person,
                                    null,
                                    person.name,
                                    false
                                )
                            )
                            navigationEvent.postValue(OrderFragmentDirections.toChat())
                        }, {
                            it.printStackTrace()
                            responseErrorHandler(it)
                        })
                }
            } else {
                // Uses contractorId; the owner is not consulted for outgoing orders.
                disposables += companyCardRepository.getCompanyById(orderData.value!!.contractorId)
                    .doFinally { isLoading.postValue(false) }
                    .subscribe({ company ->
                        chatRepository.updateShowingDialog(
                            DialogItem(
                                0,
                                company.image?.thumbUrl ?: company.image?.originalUrl,
                                "",
                                0,
                                company.id,
                                authRepository.getUser().id ?: 0,
                                company.userId,
                                null,
                                company,
                                company.name,
                                false
                            )
                        )
                        navigationEvent.postValue(OrderFragmentDirections.toChat())
                    }, {
                        it.printStackTrace()
                        responseErrorHandler(it)
                    })
            }
        }
    }
}

/*
 * Backs the order confirmation screen. It keeps each form input and dictionary choice in LiveData,
 * and an observer on each field posts a matching error flag whenever the field changes. At
 * construction it subscribes to repository streams for the current order form, the three option
 * dictionaries, the selected geo item and the user. The screen sends chosen ids back through the
 * on...Selected methods, which look them up in the loaded option lists. onMainActionClicked sends
 * users without an id to sign-in; otherwise it revalidates all fields, copies them into the
 * current OrderForm and submits it through createOrder.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.domain.etnity.data.OrderCreateDictionary
import com.selrivik.domain.etnity.data.OrderForm
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.domain.repository.orders.OrderDictionaryRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.order_form.OrderConfirmFragmentDirections
import io.reactivex.rxkotlin.plusAssign

class OrderConfirmViewModel(
    private val orderFormRepository: OrderFormRepository,
    private val orderDictionaryRepository: OrderDictionaryRepository,
    private val authRepository: AuthRepository,
    private val geoSearchRepository: GeoSearchRepository,
) : BaseViewModel() {

    /**
     * Observers added with observeForever are not tied to a lifecycle and must be added on the
     * main thread, so the view model has to be built there. Nothing in this class removes them. An
     * observer is not called until a value is first set, so it can refer to error fields declared
     * further down.
     */
    val deliveryAddressData: MutableLiveData<String> = MutableLiveData<String>().apply {
        observeForever {
            addressError.postValue(it.isNullOrBlank())
        }
    }
    val emailData: MutableLiveData<String> = MutableLiveData<String>().apply {
        observeForever {
            emailError.postValue(it.isNullOrBlank())
        }
    }
    val physNameData: MutableLiveData<String> = MutableLiveData<String>().apply {
        observeForever {
            physError.postValue(it.isNullOrBlank())
        }
    }
    val commentData: MutableLiveData<String> = MutableLiveData()
    /**
     * Phone is in error when blank or shorter than 11 characters: "1234567890" (10) fails, and an
     * 11-character value passes. checkFormIsValid applies the same rule.
     */
    val phoneData: MutableLiveData<String> = MutableLiveData<String>().apply {
        observeForever {
            phoneError.postValue(it.isNullOrBlank() || (it.length < 11))
        }
    }

    /**
     * Each flag is true when its field is missing or invalid. commentError is never posted here,
     * because the comment is not validated.
     */
    val addressError: MutableLiveData<Boolean> = MutableLiveData()
    val emailError: MutableLiveData<Boolean> = MutableLiveData()
    val physError: MutableLiveData<Boolean> = MutableLiveData()
    val commentError: MutableLiveData<Boolean> = MutableLiveData()
    val phoneError: MutableLiveData<Boolean> = MutableLiveData()
    val deliveryTypeError: MutableLiveData<Boolean> = MutableLiveData()
    val paymentTypeError: MutableLiveData<Boolean> = MutableLiveData()
    val geoError: MutableLiveData<Boolean> = MutableLiveData()
    val communicationTypeError: MutableLiveData<Boolean> = MutableLiveData()

    val selectedGeoData: MutableLiveData<GeoItemResponse> = MutableLiveData<GeoItemResponse>().apply {
        observeForever {
            geoError.postValue(it == null)
        }
    }

    /**
     * These are plain lists, not LiveData, so the screen is not notified when they change. Each
     * dictionary emission replaces their contents in place, and the on...Selected methods search
     * them by id.
     */
    val deliveryTypeOptions = mutableListOf<OrderCreateDictionary>()
    val paymentTypeOptions = mutableListOf<OrderCreateDictionary>()
    val communicationTypeOptions = mutableListOf<OrderCreateDictionary>()

    var selectedDeliveryType = MutableLiveData<OrderCreateDictionary>().apply {
        observeForever {
            deliveryTypeError.postValue(it == null)
        }
    }
    var selectedPaymentType = MutableLiveData<OrderCreateDictionary>().apply {
        observeForever {
            paymentTypeError.postValue(it == null)
        }
    }
    var selectedCommunicationType = MutableLiveData<OrderCreateDictionary>().apply {
        observeForever {
            communicationTypeError.postValue(it == null)
        }
    }

    val userLiveData: MutableLiveData<User> = MutableLiveData<User>().apply {
        // Takes the geo item from whichever of company or person is set. When both or neither are
        // set, the selected geo is left as it is.
        observeForever { user ->
            user?.let {
                if (it.company != null && it.person == null) {
                    selectedGeoData.postValue(user.company?.lowGeoResponse)
                }
                if (it.person != null && it.company == null) {
                    selectedGeoData.postValue(user.person?.lowGeoResponse)
                }
            }
        }
    }

    val orderFormData: MutableLiveData<OrderForm> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }
    val isCompleted: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }
    val isBack: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * Posts the repository's current user, which lets userLiveData's observer prefill the geo
     * selection.
     */
    fun getProfileData() {
        userLiveData.postValue(authRepository.getUser())
    }

    /**
     * Each stream's errors go only to StackTraceErrorLogger, so a failed dictionary stream leaves
     * its option list as it was.
     */
    init {
        disposables += orderFormRepository
            .observeOrderForm()
            .subscribe(
                {
                    orderFormData.postValue(it)
                },
                StackTraceErrorLogger
            )

        disposables += orderDictionaryRepository
            .observeContactType()
            .subscribe(
                {
                    // Clearing before addAll keeps only the latest emission, with no entries left
                    // over from an earlier list.
                    communicationTypeOptions.clear()
                    communicationTypeOptions.addAll(it)
                },
                StackTraceErrorLogger
            )

        disposables += orderDictionaryRepository
            .observeDeliveryType()
            .subscribe(
                {
                    deliveryTypeOptions.clear()
                    deliveryTypeOptions.addAll(it)
                },
                StackTraceErrorLogger
            )

        disposables += orderDictionaryRepository
            .observePaymentType()
            .subscribe(
                {
                    paymentTypeOptions.clear()
                    paymentTypeOptions.addAll(it)
                },
                StackTraceErrorLogger
            )

        disposables += geoSearchRepository
            .observeSelectedGeo()
            .subscribe(
                {
                    selectedGeoData.postValue(it)
                },
                StackTraceErrorLogger
            )

        disposables += authRepository.observeUser()
            .subscribe(
                { user ->
                    isBack.postValue((user.id == orderFormData.value?.company?.id) || (user.id == null))
                },
                StackTraceErrorLogger
            )
    }

    fun onMainActionClicked() {
        // Without a user id the order is not submitted and navigation goes to sign-in.
        if (authRepository.getUser().id != null) {
            // checkFormIsValid posts every error flag before returning, so a failing form shows
            // all its errors at once.
            if (checkFormIsValid()) {
                isLoading.postValue(true)

                // observeOrderForm must already have delivered a form, or the !! throws. The
                // object held in orderFormData is filled in place, not copied.
                val form = orderFormData.value!!

                form.apply {
                    contactType = selectedCommunicationType.value?.id
                    deliveryType = selectedDeliveryType.value?.id
                    paymentType = selectedPaymentType.value?.id
                    geoId = selectedGeoData.value
                    comment = commentData.value
                    address = deliveryAddressData.value
                    physName = physNameData.value
                    email = emailData.value
                    phone = phoneData.value
                }
                // doFinally clears isLoading on success and failure alike. The emitted Boolean
                // becomes isCompleted, while an error sets it false and is passed to
                // responseErrorHandler.
                disposables += orderFormRepository
                    .createOrder(form)
                    .doFinally { isLoading.postValue(false) }
                    .subscribe(
                        {
                            isLoading.postValue(false)
                            isCompleted.postValue(it)
                        },
                        {
                            isCompleted.postValue(false)
                            it.printStackTrace()
                            responseErrorHandler.invoke(it)
                        }
                    )
            }
        } else {
            navigationEvent.postValue(
                OrderConfirmFragmentDirections.toSignIn()
            )
        }
    }

    /**
     * Only the delivery type is reset; the payment and communication choices keep their values.
     * Posting null also makes deliveryTypeError true through its observer.
     */
    fun clearDialogData() {
        selectedDeliveryType.postValue(null)
    }

    /**
     * Clears the choice locally, which posts geoError true, and also in geoSearchRepository.
     */
    fun clearSelectedGeo() {
        selectedGeoData.postValue(null)
        geoSearchRepository.selectGeo(null)
        geoSearchRepository.flush()
    }

    /**
     * Flags go out through postValue, which applies them later on the main thread. The result
     * reads the fields' current values directly, so a value posted but not yet applied still
     * counts as empty.
     */
    private fun checkFormIsValid(): Boolean {
        geoError.postValue(selectedGeoData.value == null)
        deliveryTypeError.postValue(selectedDeliveryType.value == null)
        paymentTypeError.postValue(selectedPaymentType.value == null)
        communicationTypeError.postValue(selectedCommunicationType.value == null)
        addressError.postValue(deliveryAddressData.value.isNullOrBlank())
        emailError.postValue(emailData.value.isNullOrBlank())
        physError.postValue(physNameData.value.isNullOrBlank())
        phoneError.postValue(phoneData.value.isNullOrBlank() || (phoneData.value!!.length < 11))


        return (selectedGeoData.value != null)
                && (selectedDeliveryType.value != null)
                && (selectedPaymentType.value != null)
                && (selectedCommunicationType.value != null)
                && !deliveryAddressData.value.isNullOrBlank()
                && !emailData.value.isNullOrBlank()
                && !physNameData.value.isNullOrBlank()
                && !phoneData.value.isNullOrBlank()
                && (phoneData.value!!.length >= 11)
    }

    fun onGeoTriggerClicked() {
        navigationEvent.postValue(
            OrderConfirmFragmentDirections.toSearchGeo()
        )
    }

    /**
     * first throws NoSuchElementException when the id is not in the loaded options, for example
     * before the dictionary has emitted. The same holds for the two methods below.
     */
    fun onDeliveryTypeSelected(id: Int) {
        selectedDeliveryType.postValue(deliveryTypeOptions.first { it.id == id })
    }

    fun onPaymentTypeSelected(id: Int) {
        selectedPaymentType.postValue(paymentTypeOptions.first { it.id == id })
    }

    fun onCommunicationTypeSelected(id: Int) {
        selectedCommunicationType.postValue(communicationTypeOptions.first { it.id == id })
    }
}

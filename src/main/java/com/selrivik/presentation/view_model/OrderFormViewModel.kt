/*
 * Backs a screen that shows an order form emitted by OrderFormRepository and offers actions on it:
 * contact details, links, full-size images, the company card, chat, other products and the
 * quantity step. Contact, link and image choices are held as nullable LiveData until
 * cleanDialogData resets them all together. Actions that need an account send signed-out users to
 * sign-in instead. Navigation is posted to navigationEvent after the relevant repository has been
 * primed.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.OrderForm
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.order_form.OrderFormFragmentDirections
import io.reactivex.rxkotlin.plusAssign

class OrderFormViewModel(
    private val orderFormRepository: OrderFormRepository,
    private val allProductsRepository: AllProductsRepository,
    private val authRepository: AuthRepository,
    private val chatRepository: ChatRepository,
    private val companyCardRepository: CompanyCardRepository
) : BaseViewModel() {
    val orderForm: MutableLiveData<OrderForm?> = MutableLiveData()
    /**
     * Phone number to call. It stays set until cleanDialogData clears it.
     */
    val contactPhoneData: MutableLiveData<String?> = MutableLiveData()
    val contactEmailData: MutableLiveData<String?> = MutableLiveData()
    /**
     * URL to open; like the phone, email and image position, a null value means nothing is
     * pending.
     */
    val linkToOpenData: MutableLiveData<String?> = MutableLiveData()
    val images: MutableList<FileData> = mutableListOf()
    val showingImagePosition: MutableLiveData<Int?> = MutableLiveData()
    val isBack: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>().apply {
        postValue(false)
    }

    init {
        disposables += orderFormRepository.observeOrderForm().subscribe(
            {
                orderForm.postValue(it)
            },
            {
                it.printStackTrace()
            }
        )
        disposables += authRepository.observeUser().subscribe(
            {
                // Unlike the quantity screen, a signed-out user (null id) yields true only if the
                // form company's id is also null or no form is loaded.
                isBack.postValue(it.id == orderForm.value?.company?.id)
            },
            {
                it.printStackTrace()
            }
        )
    }

    fun updateLinkToOpen(url: String) {
        linkToOpenData.postValue(url)
    }

    fun updateEmailToSend(email: String) {
        contactEmailData.postValue(email)
    }

    fun updatePhoneToCall(phone: String) {
        contactPhoneData.postValue(phone)
    }

    fun shopFullImage(imagePosition: Int) {
        showingImagePosition.postValue(imagePosition)
    }

    /**
     * Resets all four pending choices at once, so none of them is shown again later.
     */
    fun cleanDialogData() {
        linkToOpenData.postValue(null)
        showingImagePosition.postValue(null)
        contactPhoneData.postValue(null)
        contactEmailData.postValue(null)
    }

    /**
     * Clears only the local copy; the repository still holds the form.
     */
    fun destroyData() {
        orderForm.postValue(null)
    }

    fun updatePhotos(photos: List<FileData>) {
        images.clear()
        images.addAll(photos)
    }

    fun showAllAdditionalContent() {
        // Requires a loaded form, because the values are read with !!.
        allProductsRepository.updateUserId(orderForm.value!!.company.id)
        allProductsRepository.setTypes(listOf(orderForm.value!!.product.type))
        navigationEvent.postValue(OrderFormFragmentDirections.toAllProducts())
    }

    fun openIncomingCallRequestForm() {
        navigationEvent.postValue(OrderFormFragmentDirections.toCallRequest())
    }

    /**
     * Signed-out users go to sign-in; otherwise a dialog for the form's company is stored in
     * ChatRepository before opening chat.
     */
    fun openCompanyChat(company: Company) {
        if (authRepository.getUser().id == null) {
            navigationEvent.postValue(OrderFormFragmentDirections.toSignIn())
        } else {
            // Uses the company thumbnail, or the original image if there is no thumbnail, and the
            // current time in milliseconds. It requires a loaded form and a signed-in user id.
            chatRepository.updateShowingDialog(
                DialogItem(
                    0,
                    orderForm.value!!.company.image?.thumbUrl
                        ?: orderForm.value!!.company.image?.originalUrl,
                    "",
                    System.currentTimeMillis(),
                    orderForm.value!!.company.id,
                    authRepository.getUser().id!!,
                    orderForm.value!!.company.userId,
                    null,
                    orderForm.value!!.company,
                    null,
                    false,
                    true
                )
            )
            navigationEvent.postValue(OrderFormFragmentDirections.toChat())
        }
    }

    /**
     * Compares the current user's id with the form company's id; also true when both are null.
     */
    fun isNotMy() = authRepository.getUser().id == orderForm.value?.company?.id

    /**
     * Does nothing when no form is loaded.
     */
    fun toCompanyCard() {
        orderForm.value?.let {
            companyCardRepository.updateCompany(it.company)
            navigationEvent.postValue(OrderFormFragmentDirections.toCompanyCard())
        }
    }

    /**
     * The quantity step is shown only to signed-in users, the same rule the quantity screen
     * applies before confirmation.
     */
    fun showQuantityFormFragment() {
        if (authRepository.getUser().id != null) {
            navigationEvent.postValue(OrderFormFragmentDirections.toCountForm())
        } else {
            navigationEvent.postValue(OrderFormFragmentDirections.toSignIn())
        }
    }
}

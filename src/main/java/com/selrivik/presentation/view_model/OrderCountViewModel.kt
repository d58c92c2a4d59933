/*
 * Backs a quantity-selection step for an order: it mirrors the form emitted by OrderFormRepository
 * into orderForm, and lets the user change the quantity by typing or with step buttons. Each
 * quantity edit mutates the current OrderForm instance in place and re-posts it. The edited form
 * goes back to the repository only when a signed-in user opens confirmation. Other actions prime a
 * repository, then post a direction to navigationEvent.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.OrderForm
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.order_form.OrderCountFragmentDirections
import io.reactivex.rxkotlin.plusAssign

class OrderCountViewModel(
    private val orderFormRepository: OrderFormRepository,
    private val allProductsRepository: AllProductsRepository,
    private val companyCardRepository: CompanyCardRepository,
    private val authRepository: AuthRepository,
) : BaseViewModel() {
    /**
     * Typed quantity text. Any value that parses as an Int replaces the form's quantity, so "12"
     * sets 12, while "" or "1a" changes nothing.
     */
    val quatityInputData = MutableLiveData<String>()
    val orderForm: MutableLiveData<OrderForm?> = MutableLiveData()
    val images: MutableList<FileData> = mutableListOf()

    val showingImagePosition: MutableLiveData<Int?> = MutableLiveData()
    /**
     * Starts as false. postValue delivers the value asynchronously on the main thread.
     */
    val isBack: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>().apply {
        postValue(false)
    }


    init {
        // observeForever needs no LifecycleOwner, which a ViewModel lacks.
        quatityInputData.observeForever {
            // Text typed before the first form emission is dropped, not kept for later.
            if (orderForm.value != null) {
                if (it?.toIntOrNull() != null) {
                    val order = orderForm.value!!
                    order.quantity = it.toInt()
                    orderForm.postValue(order)
                }
            }
        }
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
                // True when the user's id equals the form company's id, or when the user has no
                // id. The form is read only at the moment the user emits, so a later form change
                // does not recompute this.
                isBack.postValue(it.id == orderForm.value?.company?.id || it.id == null)
            },
            {
                it.printStackTrace()
            }
        )
    }

    fun cleanDialogData() {
        showingImagePosition.postValue(null)
    }

    /**
     * Clears only the local copy; a later repository emission fills it again.
     */
    fun destroyData() {
        orderForm.postValue(null)
    }

    /**
     * Replaces the whole list; it is a plain list, so observers are not notified.
     */
    fun updatePhotos(photos: List<FileData>) {
        images.clear()
        images.addAll(photos)
    }

    fun shopFullImage(imagePosition: Int) {
        showingImagePosition.postValue(imagePosition)
    }

    /**
     * Requires a loaded form. Scopes the product list to this company and this product's type
     * before navigating.
     */
    fun showAllAdditionalContent() {
        allProductsRepository.updateUserId(orderForm.value!!.company.id)
        allProductsRepository.setTypes(listOf(orderForm.value!!.product.type))
        navigationEvent.postValue(OrderCountFragmentDirections.toAllProducts())
    }

    /**
     * Also true when no form is loaded and the user id is null, since null equals null.
     */
    fun isNotMy() = authRepository.getUser().id == orderForm.value?.company?.id

    /**
     * Signed-in users have the edited form stored, so the confirmation step sees the new quantity.
     */
    fun openOrderConfirm() {
        if (authRepository.getUser().id != null) {
            orderForm.value?.let { orderFormRepository.updateOrderForm(it) }
            navigationEvent.postValue(OrderCountFragmentDirections.toOrderConfirm())
        } else {
            navigationEvent.postValue(OrderCountFragmentDirections.toSignIn())
        }
    }

    fun toCompanyCard() {
        orderForm.value?.let {
            companyCardRepository.updateCompany(it.company)
            navigationEvent.postValue(OrderCountFragmentDirections.toCompanyCard())
        }
    }

    /**
     * No upper bound is applied.
     */
    fun increaseQuantity() {
        orderForm.value?.let {
            it.quantity = it.quantity + 1
            orderForm.postValue(it)
        }
    }

    /**
     * Stops at 1; when the quantity is already 1, nothing is posted.
     */
    fun decreaseQuantity() {
        orderForm.value?.let {
            if (it.quantity > 1) {
                it.quantity = it.quantity - 1
                orderForm.postValue(it)
            }
        }
    }
}

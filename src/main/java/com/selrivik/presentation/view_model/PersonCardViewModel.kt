/*
 * Drives a person card screen: the person comes from the person-card repository, and that person's
 * products, resumes and hot products are loaded into separate LiveData lists, with one tab index
 * choosing which list is shown. Leaving the screen always goes through navigationEvent, after a
 * repository is first given the chosen item or the person's id so the next screen can read it.
 * getPersonAdditionalContent needs mainData to already hold a person. destroyData resets every
 * list and the tab, so a later load starts from the hidden state.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.PersonAdditionalContent
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.all_user_items.AllProductsHotRepository
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.screens.list_card.common.CardBaseViewModel
import com.selrivik.presentation.screens.list_card.company.CompanyPageFragmentDirections
import com.selrivik.presentation.screens.list_card.person.PersonPageFragmentDirections

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class PersonCardViewModel(
    private val personCardRepository: PersonCardRepository,
    private val productHotCardRepository: ProductHotCardRepository,
    private val resumeCardRepository: ResumeCardRepository,
    private val productCardRepository: ProductCardRepository,
    private val allProductsRepository: AllProductsRepository,
    private val allProductsHotRepository: AllProductsHotRepository,
    private val allResumesRepository: AllResumesRepository,
    private val chatRepository: ChatRepository,
    private val authRepository: AuthRepository
) : CardBaseViewModel<Person>() {

    override val observeMain: () -> Observable<Person> = { personCardRepository.observePerson() }
    /**
     * Replaced with each value emitted by the observeUser subscription set up in init.
     */
    var user: User? = null
    /**
     * False means nothing to show and also unlocks getPersonAdditionalContent. It becomes true
     * only when at least one of the three loaded lists is non-empty.
     */
    val additionalContentVisisbility = MutableLiveData<Boolean>()
    /**
     * 0 is products, 1 is resumes, 2 is hot products. It is null until content loads and again
     * after destroyData, and showAnotherItem does nothing while it is null.
     */
    val additionalContentTabLayoutPosition = MutableLiveData<Int>()
    val personProductsData = MutableLiveData<List<Product>>()
    val personProductHotData = MutableLiveData<List<ProductHot>>()
    val personResumeData = MutableLiveData<List<Resume>>()
    val isThisUserLiveData = MutableLiveData<Boolean>()
    val personContent = MutableLiveData<PersonAdditionalContent>()


    override val actionButtonClicked: () -> Unit


    override val getAdditionalContent: () -> Single<List<Person>>
    override val showAllAdditionalContent: () -> Unit

    /**
     * Tells whether a Person is the one currently shown, by comparing its id with mainData's id.
     */
    override val checkThis: (Person) -> Boolean
        get() = { it.id == mainData.value?.id }

    init {
        // A null user id means nobody is signed in, so the user is sent to sign-in rather than to
        // openChats, which needs a non-null id.
        actionButtonClicked = {
            if (authRepository.getUser().id == null) navigationEvent.postValue(
                CompanyPageFragmentDirections.toSignIn()
            )
            else openChats()
        }
        // The person screen has no extra Person items, so this emits an empty list.
        getAdditionalContent = { Single.fromCallable { mutableListOf() } }
        showAllAdditionalContent = {
            // Tab positions: 0 - products, 1 - resumes, 2 - hot products
            when (additionalContentTabLayoutPosition.value!!) {
                0 -> {
                    if (!personProductsData.value.isNullOrEmpty()) {
                        allProductsRepository.updateUserId(mainData.value!!.id)
                        // The user id is set before navigating so the all-products screen lists
                        // only this person's items.
                        allProductsRepository.setTypes()
                        navigationEvent.postValue(PersonPageFragmentDirections.toAllProducts())
                    }
                }
                1 -> {
                    if (!personResumeData.value.isNullOrEmpty()) {
                        allResumesRepository.updateUserId(mainData.value!!.id)
                        navigationEvent.postValue(PersonPageFragmentDirections.toAllResumes())
                    }
                }
                2 -> {
                    if (!personProductHotData.value.isNullOrEmpty()) {
                        allProductsHotRepository.updateUserId(mainData.value!!.id)

                    }
                    navigationEvent.postValue(PersonPageFragmentDirections.toAllPrdustsHot())
                }
            }
        }
        // Posted asynchronously, so the value can still read null right after construction. In
        // that case getPersonAdditionalContent skips the load.
        additionalContentVisisbility.postValue(false)
        // The subscription is kept in disposables, and only its error is logged.
        disposables += authRepository.observeUser().subscribe(
            {
                user = it
            },
            { it.printStackTrace() }
        )
    }

    fun openChats() {
        // Does nothing until a person is loaded. The dialog uses the person's thumbnail, falling
        // back to the original image URL, plus the current time and the ids of the person, the
        // signed-in user and the card's owner.
        if (mainData.value != null) {
            chatRepository
                .updateShowingDialog(
                    DialogItem(
                        0,
                        mainData.value!!.image?.thumbUrl
                            ?: mainData.value!!.image?.originalUrl,
                        "",
                        System.currentTimeMillis(),
                        mainData.value!!.id,
                        authRepository.getUser().id!!,
                        mainData.value!!.userId,
                        mainData.value,
                        null,
                        null,
                        false,
                        true
                    )
                )
            navigationEvent.postValue(PersonPageFragmentDirections.toChat())
        }

    }

    fun checkIsMy() {
        // True when the signed-in user owns this card. The !! requires mainData to be loaded
        // first.
        isThisUserLiveData.postValue(authRepository.getUser().id == mainData.value!!.userId)
    }

    fun getPersonAdditionalContent() {
        // A null flag fails this check, so loading only runs once the flag has been posted as
        // false.
        if (additionalContentVisisbility.value == false) {
            disposables += personCardRepository.getPersonAdditionalContent(
                mainData.value!!.id
            ).subscribe(
                {
                    personContent.postValue(it)
                    personProductsData.postValue(it.products)
                    personResumeData.postValue(it.resume)
                    personProductHotData.postValue(it.news)
                    // Picks the first non-empty list in tab order. For example, no products, one
                    // resume and one hot product gives tab 1. When all three are empty the tab
                    // falls back to 0.
                    val tabPos: Int = if (!it.products.isNullOrEmpty()) {
                        0
                    } else if (it.products.isNullOrEmpty() && !it.resume.isNullOrEmpty()) {
                        1
                    } else if (it.products.isNullOrEmpty() && it.resume.isNullOrEmpty() && !it.news.isNullOrEmpty()) {
                        2
                    } else {
                        0
                    }
                    additionalContentTabLayoutPosition.postValue(tabPos)
                    // For example, empty products and resumes with one hot product gives true. All
                    // three empty gives false, so the section stays hidden.
                    additionalContentVisisbility.postValue(!(it.products.isNullOrEmpty() && it.resume.isNullOrEmpty() && it.news.isNullOrEmpty()))
                },
                {
                    it.printStackTrace()
                    // The error is passed to the base class handler after it is logged.
                    responseErrorHandler(it)
                }
            )
        }
    }

    override fun destroyData() {
        super.destroyData()
        additionalContentTabLayoutPosition.postValue(null)
        additionalContentVisisbility.postValue(false)
        additionalContentTabLayoutPosition.postValue(null)
        personProductsData.postValue(null)
        personProductHotData.postValue(null)
        personResumeData.postValue(null)
        isThisUserLiveData.postValue(null)
        personContent.postValue(null)
        // Repository data is flushed after all LiveData values are reset to null or false.
        personCardRepository.flushData()
    }

    fun onTabClicked(position: Int) {
        // A click on a tab whose list is null or empty is ignored, so the position keeps pointing
        // at a list with items.
        when (position) {
            0 -> if (!personProductsData.value.isNullOrEmpty())
                additionalContentTabLayoutPosition.postValue(position)
            1 -> if (!personResumeData.value.isNullOrEmpty())
                additionalContentTabLayoutPosition.postValue(position)
            2 -> if (!personProductHotData.value.isNullOrEmpty())
                additionalContentTabLayoutPosition.postValue(position)
        }
    }

    /**
     * position indexes the list of the current tab. It throws if that list is null or position is
     * out of range. The chosen item is handed to its card repository before navigating to its card
     * screen.
     */
    override fun showAnotherItem(id: Int, position: Int) {
        if (additionalContentTabLayoutPosition.value != null) {
            when (additionalContentTabLayoutPosition.value!!) {
                0 -> {
                    productCardRepository.updateProduct(personProductsData.value!![position])
                    navigationEvent.postValue(PersonPageFragmentDirections.toProductCard())
                }
                1 -> {
                    resumeCardRepository.updateResume(personResumeData.value!![position])
                    navigationEvent.postValue(PersonPageFragmentDirections.toResume())
                }
                2 -> {
                    productHotCardRepository.updateProductHot(personProductHotData.value!![position])
                    navigationEvent.postValue(PersonPageFragmentDirections.toProductHot())
                }
            }
        }
    }
}

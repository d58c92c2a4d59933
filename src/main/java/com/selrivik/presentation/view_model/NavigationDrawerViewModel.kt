/*
 * View model behind the navigation drawer. It keeps the current user and the new-message count as
 * LiveData and forwards menu taps to the main repository's navigation triggers. Opening the user's
 * own page first stores the company or person in its card repository and then triggers navigation,
 * loading the company rating before a company card opens. Subscriptions go into the base class
 * disposables, so they end when the view model is cleared.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.main.MainRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.rxkotlin.plusAssign

class NavigationDrawerViewModel(
    private val mainRepository: MainRepository,
    private val authRepository: AuthRepository,
    private val companyCardRepository: CompanyCardRepository,
    private val personCardRepository: PersonCardRepository,
    private val spheresRepository: SpheresRepository,
    private val chatEventsCache: ChatEventsCache,
) : BaseViewModel() {

    private val userData = MutableLiveData<User>()
    private val messagesCountData = MutableLiveData<Int>()

    init {
        // postValue accepts emissions from any thread; errors here are only printed.
        disposables += authRepository.observeUser()
            .subscribe({ userData.postValue(it) }, Throwable::printStackTrace)

        disposables += chatEventsCache.observeNewEvents()
            .subscribe({ messagesCountData.postValue(chatEventsCache.getNewEventsCount()) }, Throwable::printStackTrace)
    }

    fun getUserData(): LiveData<User> = userData

    fun getMessagesCountLiveData(): LiveData<Int> = messagesCountData

    fun navigateToSingIn() = mainRepository.navigateTriggerSignIn()

    fun navigateToSignUp() = mainRepository.navigateTriggerSignUp()

    fun onOutgoingOrdersClicked() = mainRepository.navigateTriggerToOutgoingOrders()

    fun onIncomingOrdersClicked() = mainRepository.navigateTriggerToIncomingOrders()

    fun onDialogsClicked() = mainRepository.navigateTriggerToChats()

    fun onProfileEditFragment() = mainRepository.navigateTriggerToProfileEdit()

    fun onMyPageClicked() {
        // Does nothing until a user has been received.
        val user = userData.value ?: return
        val company = user.company
        val person = user.person
        // A company takes precedence when the user has both; with neither, the tap does nothing.
        if (company != null) {
            disposables += spheresRepository.loadCompanyRatingSingle(company)
                .subscribe({ openCompanyCard(it) }, { openCompanyCard(company) })
        } else if (person != null) {
            // The person is stored before navigation is triggered, the same order openCompanyCard
            // keeps.
            personCardRepository.updatePerson(person)
            mainRepository.navigateTriggerToPersonCard()
        }
    }

    private fun openCompanyCard(company: Company) {
        companyCardRepository.updateCompany(company)
        mainRepository.navigateTriggerToCompanyCard()
    }

    fun onLogOutClicked() {
        // Success needs no action here; failures go to the shared handler, which shows the common
        // error message.
        disposables += authRepository.signOut()
            .subscribe({}, { responseErrorHandler(it) })
    }

    fun updateCurrentTab(position: Int) {
        // The tab position is stored before home navigation is requested.
        mainRepository.updateTabPosition(position)
        mainRepository.navigateTriggerToHome()
    }
}

/*
 * Drives a vacancy card screen. The shown vacancy comes from the card repository, and other
 * vacancies of the same owner are loaded as additional content. Taps on the action button, a
 * company or another vacancy post navigation events. The signed-in user is cached from a stream
 * opened at construction, and the action button reads that cache to choose between opening a chat
 * with the owning company and going to sign in.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.all_user_items.AllVacanciesRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.presentation.screens.list_card.common.CardBaseViewModel
import com.selrivik.presentation.screens.list_card.vacancy.VacancyCardFragmentDirections

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class VacancyCardViewModel(
    private val vacancyCardRepository: VacancyCardRepository,
    internal val companyCardRepository: CompanyCardRepository,
    private val allVacanciesRepository: AllVacanciesRepository,
    private val authRepository: AuthRepository,
    internal val chatRepository: ChatRepository
) : CardBaseViewModel<Vacancy>() {

    /**
     * Stays null until the user stream emits; while it is null or has no id, the action button
     * leads to sign in.
     */
    private var user: User? = null

    override val actionButtonClicked: () -> Unit = {
        if (user?.id != null) {
            // Looks up the company that owns the shown vacancy and opens a new dialog with it. The
            // dialog uses the company's thumbnail image or else its original, the current time and
            // the cached user's id; failures go to the shared error handler.
            disposables += companyCardRepository.getCompanyById(mainData.value!!.ownerId)
                .subscribe({
                    chatRepository.updateShowingDialog(
                        DialogItem(
                            0,
                            it.image?.thumbUrl ?: it.image?.originalUrl,
                            "",
                            System.currentTimeMillis(),
                            it.id,
                            user!!.id!!,
                            it.userId,
                            null,
                            it,
                            null,
                            false,
                            true
                        )
                    )

                    navigationEvent.postValue(VacancyCardFragmentDirections.toChat())
                }, {
                    it.printStackTrace()
                    responseErrorHandler(it)
                })
        } else {
            navigationEvent.postValue(VacancyCardFragmentDirections.toSignIn())
        }
    }

    /**
     * Matches an item to the shown vacancy by id; it is false while no vacancy is loaded.
     */
    override val checkThis: (item: Vacancy) -> Boolean = { it.id == mainData.value?.id }

    override val observeMain: () -> Observable<Vacancy> = { vacancyCardRepository.observeVacancy() }

    override val getAdditionalContent: () -> Single<List<Vacancy>> = {
        companyCardRepository.getCompanyVacancies(mainData.value!!.ownerId)
    }

    override val showAllAdditionalContent: () -> Unit = {
        allVacanciesRepository.updateUserId(mainData.value!!.ownerId)
        navigationEvent.postValue(VacancyCardFragmentDirections.toAllVacancies())
    }

    /**
     * Here the position is zero-based within the additional content, and the id is ignored.
     */
    override fun showAnotherItem(id: Int, position: Int) {
        vacancyCardRepository.updateVacancy(additionalContent.value!![position])

        navigationEvent.postValue(VacancyCardFragmentDirections.toVacancy())
    }

    init {
        disposables += authRepository.observeUser().subscribe({
            user = it
        }, {
            it.printStackTrace()
        })
    }

    /**
     * True when the current user owns this vacancy or has any company attached.
     */
    fun checkIsMy() {
        isThisUserLiveData.postValue(
            authRepository.getUser().id == mainData.value!!.ownerId ||
                    authRepository.getUser().company != null
        )
    }

    /**
     * Navigation happens only after the company lookup succeeds; the fetched company itself is not
     * passed on here.
     */
    fun onCompanyClicked(companyId: Int) {
        disposables += companyCardRepository.getCompanyById(companyId)
            .subscribe({
                navigationEvent.postValue(VacancyCardFragmentDirections.toCompanyCard())
            }, {
                it.printStackTrace()
                responseErrorHandler(it)
            })
    }

    val isThisUserLiveData = MutableLiveData<Boolean>()

}

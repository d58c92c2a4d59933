/*
 * Backs a resume detail card whose resume comes from resumeCardRepository's stream into mainData,
 * while the signed-in user is cached from authRepository's stream started at construction. The
 * action button either opens a chat with the resume's owner or, with no cached user id, sends the
 * viewer to sign-in. actionButtonClicked, showAnotherItem and checkIsMy dereference mainData or
 * additionalContent with !!, so they need that data loaded before they are called.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.screens.list_card.common.CardBaseViewModel
import com.selrivik.presentation.screens.list_card.resume.ResumeCardFragmentDirections

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

class ResumeCardViewModel(
    private val resumeCardRepository: ResumeCardRepository,
    private val personCardRepository: PersonCardRepository,
    private val allResumesCardRepository: AllResumesRepository,
    private val authRepository: AuthRepository,
    private val chatRepository: ChatRepository
): CardBaseViewModel<Resume>() {

    /**
     * Set by the observeUser subscription in init or by loadUser; a null user or null id sends the
     * action button to sign-in.
     */
    var user: User? = null
    /**
     * Posted by checkIsMy: true when the current user owns the shown resume or has any person
     * profile.
     */
    val isThisUserLiveData : MutableLiveData<Boolean> = MutableLiveData()

    init {
        disposables += authRepository.observeUser()
            .subscribe({
                user = it
            },{
                it.printStackTrace()
            })
    }

    override val observeMain: () -> Observable<Resume> = { resumeCardRepository.observeResume() }
    override val getAdditionalContent: () -> Single<List<Resume>> =
        { Single.fromCallable { mutableListOf<Resume>() } }
    /**
     * Matches an item by id against the resume currently shown; with nothing shown the comparison
     * is against null.
     */
    override val checkThis: (Resume) -> Boolean =
        { it.id == mainData.value?.id }
    override val showAllAdditionalContent: () -> Unit = {  }
    /**
     * Looks up the resume owner's person, stores a DialogItem for a new conversation (empty last
     * message, current time, current user as sender), then navigates to chat; the dialog must be
     * stored before navigation so the chat screen finds it.
     */
    override val actionButtonClicked: () -> Unit = {
        if (user?.id!=null){
        disposables += personCardRepository.getPersonById(mainData.value!!.ownerID)
            .subscribe({
                chatRepository.updateShowingDialog(
                    DialogItem(
                        dialogID = it.userId,
                        userAvatarUrl = it.image?.thumbUrl ?: it.image?.originalUrl,
                        lastMessageTxt = "",
                        lastEventTime = System.currentTimeMillis(),
                        correspondentID = it.id,
                        fromId = user!!.id!!,
                        toId = it.userId,
                        fromPerson = it,
                        fromCompany = null,
                        correspondentName = null,
                        isNew = true
                    )
                )
                navigationEvent.postValue(ResumeCardFragmentDirections.toChat())
            },{
                it.printStackTrace()
                // On lookup failure nothing is stored and no navigation happens.
                responseErrorHandler(it)
            })}
        else navigationEvent.postValue(ResumeCardFragmentDirections.toSignIn())
    }

    /**
     * Picks the item by list position, not by id, and stores it as the current resume before
     * navigating so the resume screen shows it.
     */
    override fun showAnotherItem(id: Int, position: Int) {
        resumeCardRepository.updateResume(additionalContent.value!![position])
        navigationEvent.postValue(ResumeCardFragmentDirections.toResume())
    }

    /**
     * Reads the user from getUser on each call rather than from the cached user field.
     */
    fun checkIsMy() {

            isThisUserLiveData.postValue(
                authRepository.getUser().id == mainData.value!!.ownerID ||
                        authRepository.getUser().person!=null
            )

    }


    /**
     * Navigation waits for the person lookup to succeed; the fetched person itself is not used
     * here.
     */
    fun onPersonClicked(personId: Int) {
        disposables += personCardRepository.getPersonById(personId)
            .subscribe({
                navigationEvent.postValue(ResumeCardFragmentDirections.toPersonCard())
            },{
                responseErrorHandler(it)
                it.printStackTrace()
            })
    }

    /**
     * Synchronous refresh of the cached user, for use before the observed stream has emitted.
     */
    fun loadUser() {
        user = authRepository.getUser()
    }

}

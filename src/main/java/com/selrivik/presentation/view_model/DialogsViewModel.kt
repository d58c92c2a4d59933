/*
 * Holds the state of the dialog list screen. Two repository streams keep the current user and the
 * dialog list up to date, refreshDialogs fetches the list on demand, and a tap records the chosen
 * dialog before navigating to the chat. Every subscription is added to disposables. LiveData is
 * written only through postValue, so results may arrive on any thread.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.chat_and_dialogs.dialogs.DialogsFragmentDirections

import io.reactivex.rxkotlin.plusAssign

class DialogsViewModel(
	private val authRepository: AuthRepository,
	private val chatsRepository: ChatRepository
) : BaseViewModel() {

	/**
	 * Starts as a default User and is replaced on each observeUser emission.
	 */
	internal var user: User = User()

	val dialogsData = MutableLiveData<List<DialogItem>>()
	val isRefreshing = MutableLiveData<Boolean>().apply { postValue(false) }
	val isLoading = MutableLiveData<Boolean>().apply { postValue(false) }

	init {
		disposables += authRepository
			.observeUser()
			.subscribe(
				{ user = it },
				{ it.printStackTrace() }
			)
		disposables += chatsRepository
			.observeUserDialogs()
			.subscribe(
				{ dialogsData.postValue(it) },
				{ it.printStackTrace() }
			)
	}

	fun onDialogClicked(dialog: DialogItem) {
		// The dialog is handed to the repository before the navigation event is posted.
		chatsRepository.updateShowingDialog(dialog)
		navigationEvent.postValue(DialogsFragmentDirections.toChat())
	}

	fun refreshDialogs(
		withIndication: Boolean = false,
		withLoading: Boolean = false
	) {
		// withIndication sets isRefreshing and withLoading sets isLoading; both default to false,
		// so a bare call refreshes without raising either flag.
		isRefreshing.postValue(withIndication)
		isLoading.postValue(withLoading)
		disposables += chatsRepository
			.updateUserDialogs()
			.doFinally {
				isRefreshing.postValue(false)
				isLoading.postValue(false)
			}
			.subscribe(
				{ dialogsData.postValue(it) },
				{
					it.printStackTrace()
					responseErrorHandler.invoke(it)
				}
			)
	}

	fun clearDialogUiCache() {
		// Posts an empty list rather than null, so observers get a list with no items.
		dialogsData.postValue(arrayListOf())
	}
}

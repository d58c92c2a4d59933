/*
 * Turns repository streams into chat start-up work and navigation requests for the main screen.
 * observeData subscribes to the auth user stream, the incoming chat input stream and nine boolean
 * navigation streams, and adds every subscription to the inherited disposables container. A
 * non-null user id opens the chat web socket. Each batch of chat inputs starts a parse-and-update
 * call. Each true navigation flag posts a destination action id to navIdData for the view to
 * follow. Call observeData once, because every call adds another full set of subscriptions.
 */
package com.selrivik.presentation.view_model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.selrivik.R
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatEventsRepository
import com.selrivik.domain.repository.main.MainRepository
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.rxkotlin.plusAssign

class MainViewModel(
    private val authRepository: AuthRepository,
    private val chatEventsRepository: ChatEventsRepository,
    private val mainRepository: MainRepository,
) : BaseViewModel() {

    /**
     * Holds the latest navigation action id. postValue lets streams emitting on any thread update
     * it, and two quick posts before the main thread delivers can leave only the second.
     */
    val navIdData: MutableLiveData<Int> = MutableLiveData()

    fun observeData() {
        disposables += authRepository
            .observeUser()
            .subscribe(
                { user ->
                    if (user.id != null) {
                        Log.d("suka", user.id.toInt().toString())
                        // Runs for every emission with a non-null id, not only the first, so a
                        // repeated user emission starts the connection again.
                        chatEventsRepository.startWebSocketConnection()
                    }
                },
                { it.printStackTrace() },
            )
        // Every emitted batch starts its own parse subscription in the same container, and nothing
        // here waits for an earlier batch to finish before the next one starts.
        disposables += chatEventsRepository
            .observeInputArray()
            .subscribe(
                { inputs ->
                    disposables += chatEventsRepository
                        .parseInputsAndUpdateChats(inputs)
                        .subscribe({}, { it.printStackTrace() })
                },
                { it.printStackTrace() },
            )
        // The navigation streams below share one pattern: false is ignored and true posts the
        // matching global action id. An error is printed and ends that stream's subscription.
        disposables += mainRepository
            .observeNavigateToSignIn()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_sign_in)
                },
                { it.printStackTrace() },
            )
        disposables += mainRepository
            .observeNavigateToSignUp()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_sign_up)
                },
                { it.printStackTrace() },
            )
        disposables += mainRepository
            .observeNavigateToChats()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_chat_list)
                },
                { it.printStackTrace() },
            )
        disposables += mainRepository
            .observeNavigateToCompanyCard()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_company)
                },
                { it.printStackTrace() },
            )
        disposables += mainRepository
            .observeNavigateToPersonCard()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_person)
                },
                { it.printStackTrace() },
            )
        disposables += mainRepository
            .observeNavigateToOutgoingOrders()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_outgoing_orders)
                },
                { it.printStackTrace() },
            )
        disposables += mainRepository
            .observeNavigateToIncomingOrders()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_incoming_orders)
                },
                { it.printStackTrace() },
            )
        disposables += mainRepository
            .observeNavigationProfileEdit()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_edit_profile)
                },
                { it.printStackTrace() },
            )
        // Same pattern again: a true value sends the view to the home destination.
        disposables += mainRepository
            .observeNavigationToHome()
            .subscribe(
                { navigate ->
                    if (navigate) navIdData.postValue(R.id.action_global_navigation_home)
                },
                { it.printStackTrace() },
            )
    }
}

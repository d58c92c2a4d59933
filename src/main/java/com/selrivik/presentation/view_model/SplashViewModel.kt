/*
 * Runs the splash start-up loading as a fixed chain and then moves to the home screen. Each step
 * starts the next from doFinally, so employment categories, employment types and main spheres load
 * in that order whether each step succeeds or fails, and errors are only printed. Once the spheres
 * step ends, chat loading starts and navigation to home is posted.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.generic.GenericRepository
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.splash.SplashFragmentDirections
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class SplashViewModel constructor(
    private val genericRepository: GenericRepository,
    private val spheresSearchRepository: SpheresSearchRepository,
    private val authRepository: AuthRepository,
    private val chatRepository: ChatRepository,
) : BaseViewModel() {

    fun loadStartChain() {

        disposables += genericRepository
            .getEmploymentCategory()
            .delay(200, TimeUnit.MILLISECONDS)
            .doFinally { getEmploymentTypes() }
            .subscribe({}, {
                it.printStackTrace()
            })
    }

    fun getEmploymentTypes() {

        disposables += genericRepository
            .getEmploymentTypes()
            .doFinally { loadMainSpheres() }
            .subscribe({}, {
                it.printStackTrace()
            })
    }

    private fun loadMainSpheres() {
        disposables += spheresSearchRepository.loadMainSpheres()
            .doFinally {
                loadChatData()
                navigationEvent.postValue(SplashFragmentDirections.toHome())
            }
            .subscribe({}, {
                it.printStackTrace()
            })
    }

    /**
     * Each user emission with a non-null id starts a dialog refresh, so repeated emissions start
     * repeated refreshes.
     */
    fun loadChatData() {
        disposables += authRepository.observeUser()
            .subscribe({
                if (it.id != null) {
                    disposables +=
                        chatRepository.updateUserDialogs()
                            .subscribe({}, { throwable -> throwable.printStackTrace() })
                }
            }, { throwable -> throwable.printStackTrace() })
    }
}

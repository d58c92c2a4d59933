/*
 * Backs a sign-in screen: onMainClicked reads the login and password LiveData and either flags
 * blank fields or calls the auth repository. The error flags start false, the input observers
 * clear them once text is non-blank, and a failed sign-in sets both. The loading, browser and
 * return flags are LiveData for the view, and sign-up goes through the inherited navigation event.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.sign_in.SignInFragmentDirections

import io.reactivex.rxkotlin.plusAssign

class SignInViewModel(private val authRepository : AuthRepository) : BaseViewModel() {

    /**
     * observeForever has no lifecycle owner, so this observer stays attached as long as the model
     * lives, and it only clears the error, never sets it.
     */
    val passwordInputData : MutableLiveData<String> = MutableLiveData<String>().apply {
        observeForever {
            if(!it.isBlank()) {
                passwordError.postValue(false)
            }
        }
    }

    val loginInputData : MutableLiveData<String> = MutableLiveData<String>().apply{
        observeForever{
            if(!it.isBlank()) {
                loginError.postValue(false)
            }
        }
    }

    val openBrowserIntentData : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        this.postValue(false)
    }

    val showLoadingData : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        this.postValue(false)
    }

    val returnOnPreviousScreenData : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        postValue(false)
    }

    val loginError : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply{
        postValue(false)
    }

    val passwordError : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply{
        postValue(false)
    }

    fun onMainClicked(){
        when {
            // Branches are checked in order: both blank flags both fields, and a single blank
            // flags only its own, e.g. login "a" with password "" sets only passwordError.
            loginInputData.value.isNullOrBlank() && passwordInputData.value.isNullOrBlank() -> {
                loginError.postValue(true)
                passwordError.postValue(true)
            }
            loginInputData.value.isNullOrBlank() && !passwordInputData.value.isNullOrBlank() -> {
                loginError.postValue(true)
            }
            !loginInputData.value.isNullOrBlank() && passwordInputData.value.isNullOrBlank() -> {
                passwordError.postValue(true)
            }
            else -> {
                // Both values are non-blank in this branch, so the non-null assertions cannot
                // fail.
                signIn(loginInputData.value!!, passwordInputData.value!!)
            }
        }
    }

    fun onSignUpClicked() {
        navigationEvent.postValue(SignInFragmentDirections.toSignUp())
    }

    fun onPasswordRestoreClicked() {
        openBrowserIntentData.postValue(true)
    }

    private fun signIn(login: String, password: String){
        showLoadingData.postValue(true)
        // doFinally hides the loader after success and after error alike, and the subscription
        // goes into the inherited disposables.
        disposables += authRepository.signIn(login, password)
            .doFinally {
                showLoadingData.postValue(false)
            }
            .subscribe({
                returnOnPreviousScreenData.postValue(true)
            },{
                // Any failure marks both fields as wrong, without saying which one caused it.
                loginError.postValue(true)
                passwordError.postValue(true)
                it.printStackTrace()
            })
    }
}

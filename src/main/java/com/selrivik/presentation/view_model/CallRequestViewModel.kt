/*
 * Backs a call-request form in which LiveData fields hold the inputs and their error flags.
 * onMainActionClicked validates the form, sends a CallRequestForm through OrderFormRepository, and
 * reports loading, completion or a wrong captcha. Guests, meaning users with a null id, must also
 * solve a captcha whose image URL is built from a random salt. That salt is sent with the form, so
 * createCaptchaUrl always replaces the salt and the URL together. A captcha is made on first
 * start, every 300 seconds, and after a rejected or failed request.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.BuildConfig
import com.selrivik.domain.etnity.data.CallRequestForm
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.platform.extensions.getRandomString
import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class CallRequestViewModel(
    private val orderFormRepository: OrderFormRepository,
    private val authRepository: AuthRepository
) : BaseViewModel() {

    companion object {

        /**
         * This server text is matched in both the success payload and error messages to detect a
         * rejected captcha.
         */
        private const val CAPTCHA_ERROR_TEXT = "There is no such captcha or wrong captcha text."

    }

    val isCallRequestComplete = MutableLiveData<Boolean>().also { it.postValue(false) }
    val captchaVisibility = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>().also { it.postValue(false) }
    val captchaUrlData = MutableLiveData<String>()
    /**
     * Stays blank until createCaptchaUrl first runs, and createCaptchaUrlOnStart relies on that to
     * tell whether a captcha exists.
     */
    private var captchaSalt = ""

    val nameData = MutableLiveData<String>().also {
        // This observer only clears the error once the input is non-blank. Blank input never sets
        // the error here; only checkFormIsCorrect does that.
        it.observeForever { name ->
            if (name.isNotBlank()) {
                nameErrorData.postValue(false)
            }
        }
    }
    val nameErrorData = MutableLiveData<Boolean>()

    val phoneData = MutableLiveData<String>().also {
        it.observeForever { phone ->
            if (phone.isNotBlank()) {
                phoneErrorData.postValue(false)
            }
        }
    }
    val phoneErrorData = MutableLiveData<Boolean>()

    val commentInputData = MutableLiveData<String>()

    val captchaInputData = MutableLiveData<String>().also {
        // Typing any captcha text also resets the wrong-captcha flag that is set after a rejected
        // request.
        it.observeForever { captcha ->
            if (captcha.isNotBlank()) {
                captchaInputErrorData.postValue(false)
                captchaIncorrectErrorData.postValue(false)
            }
        }
    }
    val captchaInputErrorData = MutableLiveData<Boolean>()
    val captchaIncorrectErrorData = MutableLiveData<Boolean>()


    /**
     * Posts the error flags for the UI, then recomputes the same tests for the return value.
     * Reading the flags back would not see them yet, because postValue applies later.
     */
    private fun checkFormIsCorrect(): Boolean {
        nameErrorData.postValue(nameData.value.isNullOrBlank())
        phoneErrorData.postValue(
            when {
                // The elvis operator binds tighter than <, so a null phone counts as length 0. A
                // 10-character phone is flagged, while an 11-character one passes.
                phoneData.value.isNullOrBlank() || phoneData.value?.length ?: 0 < 11 -> true
                else -> false
            }
        )
        captchaInputErrorData.postValue(captchaInputData.value.isNullOrBlank())

        val isPhoneNotValid = phoneData.value.isNullOrBlank() || phoneData.value?.length ?: 0 < 11
        val isNameNotValid = nameData.value.isNullOrBlank()

        // Logged-in users skip the captcha. Guests also need non-blank captcha text and a
        // wrong-captcha flag that is exactly false, so a flag never posted (null) fails.
        return when(authRepository.getUser().id != null) {
            true -> !isPhoneNotValid && !isNameNotValid
            false -> !isPhoneNotValid && !isNameNotValid &&
                    !captchaInputData.value.isNullOrBlank() && captchaIncorrectErrorData.value == false
        }
    }

    init {
        disposables += authRepository
            .observeUser()
            .subscribe(
                {
                    // The captcha is shown only to a user without an id.
                    captchaVisibility.postValue(it.id == null)
                },
                Throwable::printStackTrace
            )

        // The interval's first tick comes after 300 seconds, not on subscription, so the first
        // captcha comes from createCaptchaUrlOnStart.
        disposables += Observable
            .interval(300, TimeUnit.SECONDS)
            .subscribe(
                {
                    createCaptchaUrl()
                },
                Throwable::printStackTrace
            )
    }

    fun createCaptchaUrlOnStart() {
        // A captcha is made only when none exists yet, so repeated calls keep the one the user may
        // already be typing.
        if (captchaSalt.isBlank() && captchaUrlData.value.isNullOrBlank()) {
            createCaptchaUrl()
        }
    }

    fun createCaptchaUrl() {
        // The salt changes even when neither flavor matches and no URL is posted.
        captchaSalt = getRandomString(10)

        // Captcha host depends on the build environment, fixed at compile time
        if (BuildConfig.FLAVOR == "staging") {
            captchaUrlData.postValue("https://captcha-staging.service.example/captcha/$captchaSalt/300")
        } else if (BuildConfig.FLAVOR == "production") {
            captchaUrlData.postValue("${BuildConfig.SERVER_URL}captcha/$captchaSalt/300")
        }
    }

    fun onMainActionClicked() {
        if (checkFormIsCorrect()) {
            isLoading.postValue(true)

            disposables += orderFormRepository
                .requestCall(
                    CallRequestForm(
                        nameData.value ?: "",
                        if (phoneData.value.isNullOrBlank()) 0 else phoneData.value!!.toLong(),
                        commentInputData.value ?: "",
                        captchaInputData.value ?: "",
                        captchaSalt
                    )
                )
                .doFinally { isLoading.postValue(false) }
                .subscribe(
                    {
                        // A null response counts as success. A response naming the captcha error
                        // or 404 marks the captcha wrong and shows a fresh one.
                        if ((it != null && it.contains(CAPTCHA_ERROR_TEXT)) || (it != null && it.contains("404 Not Found"))) {
                            captchaIncorrectErrorData.postValue(true)
                            createCaptchaUrl()
                        } else {
                            isCallRequestComplete.postValue(true)
                        }
                    },
                    { error ->
                        error.printStackTrace()

                        when {
                            error.localizedMessage.orEmpty().contains(CAPTCHA_ERROR_TEXT) ->
                                captchaIncorrectErrorData.postValue(true)
                            error.localizedMessage.orEmpty().contains("404 Not Found") ->
                                captchaIncorrectErrorData.postValue(true)
                            // This error message is treated as a completed request rather than a
                            // failure.
                            error.localizedMessage.orEmpty().contains("The mapper function returned a null value") ->
                                isCallRequestComplete.postValue(true)
                            else -> responseErrorHandler(error)
                        }

                        // This runs after every error branch, including the one that marks the
                        // request complete.
                        createCaptchaUrl()
                    }
                )
        }
    }

}

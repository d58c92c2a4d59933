package com.selrivik.presentation.view_model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.selrivik.BuildConfig
import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.platform.extensions.getRandomString
import com.selrivik.presentation.screens.sign_up.SignUpFragmentDirections
import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class SignUpViewModel(
    private val authRepository: AuthRepository
) : BaseViewModel() {
    companion object {
        private const val CAPTCHA_ERROR_TEXT = "There is no such captcha or wrong captcha text."
    }

    //---------Регистрируемый тип
    val isPersonForm = MutableLiveData<Boolean>().apply { postValue(false) }
    fun onPersonFormClicked() {
        isPersonForm.postValue(true)
    }

    fun onCompanyFormClicked() {
        isPersonForm.postValue(false)
    }

    val showTermsOfService = MutableLiveData<Boolean>().apply { postValue(false) }
    fun onTermOfServiceClicked() {
        showTermsOfService.postValue(true)
    }

    val showLoadingFrameData = MutableLiveData<Boolean>().apply { postValue(false) }

    val isSignUpComplete = MutableLiveData<Boolean>().apply { postValue(false) }

    //---------Капча
    val captchaUrlData = MutableLiveData<String>()
    private var captchaSalt = ""

    //---------Контактное лицо
    val companyNameData = MutableLiveData<String>()
    val companyNameErrorData = MutableLiveData<Boolean>()

    val physNameData = MutableLiveData<String>()
    val physNameErrorData = MutableLiveData<Boolean>()

    //---------Связь
    val emailData = MutableLiveData<String>()
    val emailErrorData = MutableLiveData<Boolean>()

    val phoneData = MutableLiveData<String>()
    val phoneErrorData = MutableLiveData<Boolean>()

    //---------Безопасность
    val passwordData = MutableLiveData<String>()
    val passwordErrorData = MutableLiveData<Boolean>()

    val passwordRepeatData = MutableLiveData<String>()
    val passwordRepeatErrorData = MutableLiveData<Boolean>()

    val captchaInputData = MutableLiveData<String>()
    val captchaInputErrorData = MutableLiveData<Boolean>()

    val captchaIncorrectErrorData = MutableLiveData<Boolean>()

    init {
        // Refresh the captcha periodically so it does not expire
        disposables += Observable.interval(300, TimeUnit.SECONDS).subscribe({
            createCaptchaUrl()
        }, Throwable::printStackTrace)

        // These observers only clear an error once the field is non-blank; errors are set only by
        // `checkFormIsCorrect`.
        companyNameData.observeForever {
            if (it.isNotBlank()) companyNameErrorData.postValue(false)
        }

        physNameData.observeForever {
            if (it.isNotBlank()) physNameErrorData.postValue(false)
        }

        emailData.observeForever {
            if (it.isNotBlank()) emailErrorData.postValue(false)
        }

        phoneData.observeForever {
            if (it.isNotBlank()) phoneErrorData.postValue(false)
        }

        passwordData.observeForever {
            if (it.isNotBlank()) passwordErrorData.postValue(false)
        }

        passwordRepeatData.observeForever {
            if (it.isNotBlank()) passwordRepeatErrorData.postValue(false)
        }

        // Typing a captcha clears both the empty-input error and the wrong-captcha error.
        captchaInputData.observeForever {
            if (it.isNotBlank()) {
                captchaInputErrorData.postValue(false)
                captchaIncorrectErrorData.postValue(false)
            }
        }
    }

    fun onMainActionClicked() {
        if (checkFormIsCorrect()) {
            Log.d("registration", "request")
            showLoadingFrameData.postValue(true)
            // `doFinally` hides the loading frame after both success and failure.
            disposables += authRepository.signUp(createSignUpRequest())
                .doFinally { showLoadingFrameData.postValue(false) }
                .subscribe({
                    navigationEvent.postValue(SignUpFragmentDirections.toEditProfile())
                }, {
                    it.printStackTrace()
                    // A captcha failure is detected only by message text; a "404 Not Found"
                    // message is treated as a wrong captcha too.
                    if (it.localizedMessage?.contains(CAPTCHA_ERROR_TEXT) == true
                        || it.localizedMessage?.contains("404 Not Found") == true
                    ) {
                        captchaIncorrectErrorData.postValue(true)
                    } else {
                        responseErrorHandler(it)
                    }
                    // Any failed request gets a new salt and captcha image before the next
                    // attempt.
                    createCaptchaUrl()
                })
        } else {
            // An invalid form also replaces the captcha.
            createCaptchaUrl()
        }
    }

    private fun createSignUpRequest(): SignUpRequest {
        return SignUpRequest(
            isPersonForm.value?.not() ?: true,
            physNameData.value ?: "",
            emailData.value ?: "",
            phoneData.value?.toLong() ?: 0,
            companyNameData.value ?: "",
            phoneData.value ?: "",
            passwordData.value ?: "",
            captchaSalt,
            captchaInputData.value ?: ""
        )
    }

    /**
     * Every error flag is posted, including company name on the person form, so the fields show
     * their state. The return value is computed separately below.
     */
    private fun checkFormIsCorrect(): Boolean {
        companyNameErrorData.postValue(companyNameData.value.isNullOrBlank())
        physNameErrorData.postValue(physNameData.value.isNullOrBlank())
        emailErrorData.postValue(emailData.value.isNullOrBlank())
        // A phone needs at least 11 characters and a password at least 6; the same limits are
        // repeated in `result`.
        phoneErrorData.postValue(phoneData.value.isNullOrBlank() || phoneData.value!!.length < 11)
        passwordErrorData.postValue(passwordData.value.isNullOrBlank() || passwordData.value!!.length < 6)
        passwordRepeatErrorData.postValue(
            passwordRepeatData.value.isNullOrBlank()
                    || passwordData.value != passwordRepeatData.value
        )
        captchaInputErrorData.postValue(captchaInputData.value.isNullOrBlank())

        // Company name is left out here and added only for the company form below.
        val result =
            !physNameData.value.isNullOrBlank() &&
                    !emailData.value.isNullOrBlank() &&
                    !phoneData.value.isNullOrBlank() &&
                    phoneData.value!!.length >= 11 &&
                    !passwordData.value.isNullOrBlank() &&
                    passwordData.value!!.length >= 6 &&
                    !passwordRepeatData.value.isNullOrBlank() &&
                    passwordData.value == passwordRepeatData.value
                    && !captchaInputData.value.isNullOrBlank()

        Log.d("checkFormIsCorrect", result.toString())

        // Company name is required only for the company form; for the person form `result` alone
        // decides.
        return if (isPersonForm.value!!) {
            result
        } else {
            result && !companyNameData.value.isNullOrBlank()
        }
    }

    /**
     * A captcha is created only when neither a salt nor a URL exists yet, so returning to the
     * screen keeps the current captcha.
     */
    fun createCaptchaUrlOnStart() {
        if (captchaSalt.isBlank()) {
            if (captchaUrlData.value.isNullOrBlank()) {
                createCaptchaUrl()
            }
        }
    }

    fun createCaptchaUrl() {
        // The salt is sent with the request, so it must match the captcha image shown in
        // `captchaUrlData`.
        captchaSalt = getRandomString(10)
        when (BuildConfig.FLAVOR) {
            "staging" -> {
                captchaUrlData.postValue("https://captcha-staging.signup-service.example/captcha/${captchaSalt}/300")
            }
            "production" -> {
                captchaUrlData.postValue("${BuildConfig.SERVER_URL}captcha/${captchaSalt}/300")
            }
        }
    }
}

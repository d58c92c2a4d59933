/*
 * Drives the sign-up screen. Each input field pushes its text into a matching view-model holder,
 * and button clicks are forwarded to view-model methods. In return, the fragment observes
 * view-model fields to do several things: switch between the person and company forms, toggle a
 * loading frame, mark fields as errors, load the captcha image, open the terms link and leave once
 * sign-up completes. All bindings and observers are registered in onViewCreated against
 * viewLifecycleOwner, so they follow the view's lifetime. A captcha is also requested in every
 * onStart.
 */
package com.selrivik.presentation.screens.sign_up

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.platform.extensions.phoneInput
import com.selrivik.presentation.view_model.SignUpViewModel
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_sign_up.view.*
import org.koin.android.ext.android.inject

/**
 * Фрагмент регистрации
 */
class SignUpFragment : BaseVMFragment<SignUpViewModel>() {

    /**
     * Koin's inject is a lazy delegate, so the view model is resolved on first access, here in
     * onViewCreated.
     */
    override val viewModel by inject<SignUpViewModel>()
    override val layoutId: Int
        get() = R.layout.fragment_sign_up

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Navigating up is handled as a back press, so it follows the same path the system back
        // button takes.
        requireView().sign_up_toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        requireView().apply {
            // Each text field is tied to its own view-model holder with the view lifecycle owner,
            // so the binding is dropped when the view is destroyed. The phone field uses
            // phoneInput, which takes the holder before the owner.
            sign_up_company_edit_text.onTextChanged(viewLifecycleOwner, viewModel.companyNameData)
            sign_up_fio_edit_text.onTextChanged(viewLifecycleOwner, viewModel.physNameData)
            sign_up_email_edit_text.onTextChanged(viewLifecycleOwner, viewModel.emailData)
            sign_up_phone_edit_text.phoneInput(viewModel.phoneData, viewLifecycleOwner)
            sign_up_password_edit_text.onTextChanged(viewLifecycleOwner, viewModel.passwordData)
            sign_up_password_repeat_edit_text.onTextChanged(viewLifecycleOwner, viewModel.passwordRepeatData)
            sign_up_captcha_edit_text.onTextChanged(viewLifecycleOwner, viewModel.captchaInputData)
            sign_up_main_action.setOnClickListener {
                // The keyboard is hidden before the action, so it does not cover the loading frame
                // or the error views that may follow.
                hideKeyboard(requireActivity())
                viewModel.onMainActionClicked()
            }
            sign_up_to_agreements_text_view.setOnClickListener {
                viewModel.onTermOfServiceClicked()
            }
            sign_up_captcha_refresh.setOnClickListener {
                viewModel.createCaptchaUrl()
            }
        }

        // Only a true value leaves the screen; false is ignored, so the user stays on the form.
        viewModel.isSignUpComplete.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                activity?.onBackPressed()
            }
        }

        // The loading frame and the form are shown one at a time: true shows the loader and hides
        // the form, and false restores the form.
        viewModel.showLoadingFrameData.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                requireView().sign_up_loading_frame.visibility = View.VISIBLE
                requireView().sign_up_form.visibility = View.GONE
            } else {
                requireView().sign_up_loading_frame.visibility = View.GONE
                requireView().sign_up_form.visibility = View.VISIBLE
            }
        }

        viewModel.isPersonForm.nonNullObserve(viewLifecycleOwner) {
            if (it) setPersonForm() else setCompanyForm()
        }

        // Each new captcha URL replaces the image, including ones produced by the refresh button
        // and by onStart.
        viewModel.captchaUrlData.nonNullObserve(viewLifecycleOwner) {
            Glide.with(requireActivity())
                    .load(it)
                    .into(requireView().sign_up_captcha_img)
        }
        viewModel.companyNameErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(it, requireView().sign_up_company_edit_text, requireView().sign_up_company_error_view)
        }
        viewModel.physNameErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(it, requireView().sign_up_fio_edit_text, requireView().sign_up_fio_error_view)
        }
        viewModel.emailErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(it, requireView().sign_up_email_edit_text, requireView().sign_up_email_error_view)
        }
        viewModel.phoneErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(it, requireView().sign_up_phone_edit_text, requireView().sign_up_phone_error_view)
        }
        viewModel.passwordErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(it, requireView().sign_up_password_edit_text, requireView().sign_up_password_error_view)
        }
        viewModel.passwordRepeatErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(it, requireView().sign_up_password_repeat_edit_text, requireView().sign_up_password_repeat_error_view)
        }
        // This field and the next both drive the same captcha input and error view, each with its
        // own message. Whichever emits last decides the text and visibility; a false from either
        // hides the error view.
        viewModel.captchaInputErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(
                it,
                requireView().sign_up_captcha_edit_text,
                requireView().sign_up_captcha_error_view,
                getString(R.string.sign_up_title_captcha_input_error)
            )
        }
        viewModel.captchaIncorrectErrorData.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(
                it,
                requireView().sign_up_captcha_edit_text,
                requireView().sign_up_captcha_error_view,
                getString(R.string.sign_up_form_captcha_error)
            )
        }
        viewModel.showTermsOfService.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                // The link is read from the agreements text view's own displayed text, so that
                // text must be a URL for ACTION_VIEW to open it.
                val url = Uri.parse(requireView().sign_up_to_agreements_text_view.text.toString())
                val intent = Intent(Intent.ACTION_VIEW, url)
                startActivity(intent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a new captcha is requested each time the screen returns to the
        // foreground.
        viewModel.createCaptchaUrlOnStart()
    }

    private fun setCompanyForm() {
        // The active tab gets an empty click listener, so tapping the form already selected does
        // nothing, while the other tab switches forms.
        with(requireView().sign_up_btn_company) {
            setOnClickListener { }
            setBackgroundResource(R.drawable.button_rounded_registration_green_left)
            setTextColor((ContextCompat.getColor(requireContext(), R.color.ref_white)))
        }

        with(requireView().sign_up_btn_person) {
            setOnClickListener { viewModel.onPersonFormClicked() }
            // Resource 0 removes the background, leaving the inactive tab unhighlighted.
            setBackgroundResource(0)
            setTextColor((ContextCompat.getColor(requireContext(), R.color.ref_black)))
        }
        // The company block is shown only in company mode, and the name field's title then asks
        // for a contact name.
        requireView().sign_up_company_layout.visibility = View.VISIBLE
        requireView().sign_up_phys_title.setText(R.string.sign_up_title_name_contact)
    }

    private fun setPersonForm() {
        with(requireView().sign_up_btn_company) {
            setOnClickListener { viewModel.onCompanyFormClicked() }
            setTextColor((ContextCompat.getColor(requireContext(), R.color.ref_black)))
            setBackgroundResource(0)
        }

        with(requireView().sign_up_btn_person) {
            setOnClickListener { }
            setBackgroundResource(R.drawable.button_rounded_registration_green_right)
            setTextColor((ContextCompat.getColor(requireContext(), R.color.ref_white)))
        }
        // Person mode hides the company block and retitles the name field for a private person.
        requireView().sign_up_company_layout.visibility = View.GONE
        requireView().sign_up_phys_title.setText(R.string.sign_up_person_name)
    }

    fun setUpErrorInputField(isError: Boolean, editText: EditText, errorTextView: TextView, errorText: String? = null) {
        // A null errorText keeps whatever text the error view already holds. For example, when
        // captchaIncorrect emits true, the text becomes the captcha error string, the field gets
        // the error background and the view is shown.
        errorText?.let {
            errorTextView.text = errorText
        }
        if (isError) {
            editText.setBackgroundResource(R.drawable.background_grid_item_error)
            errorTextView.visibility = View.VISIBLE

        } else {
            editText.setBackgroundResource(R.drawable.background_grid_item)
            errorTextView.visibility = View.GONE
        }
    }
}

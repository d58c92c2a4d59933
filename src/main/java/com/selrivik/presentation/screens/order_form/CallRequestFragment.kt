/*
 * Shows the call-request form and binds it to CallRequestViewModel. Text fields push edits into
 * the view model's input data, and the two click targets request a captcha refresh or submit the
 * form. Observers on the view model's data switch error styling, captcha visibility and the
 * loading overlay, and close the screen when the request completes. All observers are registered
 * against viewLifecycleOwner in onViewCreated, while onStart asks the view model for a captcha URL
 * each time the fragment starts.
 */
package com.selrivik.presentation.screens.order_form

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.platform.extensions.phoneInput
import com.selrivik.presentation.view_model.CallRequestViewModel
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject

class CallRequestFragment : BaseVMFragment<CallRequestViewModel>() {
    /**
     * Resolved lazily by Koin on first access rather than when the fragment is constructed.
     */
    override val viewModel: CallRequestViewModel by inject()
    override val layoutId: Int = R.layout.fragment_send_call_request

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar navigation reuses the activity's back handling, so it closes the form the same
        // way the system back button does.
        view.findViewById<Toolbar>(R.id.new_order_toolbar)
            .setNavigationOnClickListener {
                activity?.onBackPressed()
            }

        // The name, comment and captcha fields share the onTextChanged binding; the phone field
        // uses phoneInput instead, which takes its arguments in the opposite order.
        view.findViewById<EditText>(R.id.name_input).onTextChanged(
            viewLifecycleOwner,
            viewModel.nameData
        )

        view.findViewById<EditText>(R.id.phone_input).phoneInput(
            viewModel.phoneData,
            viewLifecycleOwner
        )

        view.findViewById<EditText>(R.id.comment_input).onTextChanged(
            viewLifecycleOwner,
            viewModel.commentInputData
        )

        view.findViewById<EditText>(R.id.captcha_input).onTextChanged(
            viewLifecycleOwner,
            viewModel.captchaInputData
        )

        // Tapping the refresh row asks for a new captcha URL; the new image arrives through the
        // captchaUrlData observer below.
        view.findViewById<LinearLayout>(R.id.call_request_captcha_update)
            .setOnClickListener {
                viewModel.createCaptchaUrl()
            }

        view.findViewById<MaterialButton>(R.id.sign_in_main_action)
            .setOnClickListener {
                // Hides the keyboard before handing the submit to the view model, which then
                // drives loading, errors and completion through the observers below.
                hideKeyboard(requireActivity())
                viewModel.onMainActionClicked()
            }

        // callRequestComplete
        viewModel.isCallRequestComplete.nonNullObserve(viewLifecycleOwner) { isCallRequestComplete ->
            if (isCallRequestComplete)
                // Only a true value closes the form through back navigation; false is ignored, so
                // the form stays open.
                requireActivity().onBackPressed()
        }

        // captchaUrlData
        viewModel.captchaUrlData.nonNullObserve(viewLifecycleOwner) {
            // Glide uses the activity as its lifecycle anchor and loads each emitted URL into the
            // captcha ImageView.
            Glide.with(requireActivity())
                .load(it)
                .into(view.findViewById<ImageView>(R.id.sign_up_captcha_img))
        }

        // phoneErrorData
        viewModel.phoneErrorData.nonNullObserve(viewLifecycleOwner) { error ->
            val inputField = view.findViewById<EditText>(R.id.phone_input)
            val inputFieldError = view.findViewById<TextView>(R.id.phone_input_error)

            // No error text is passed, so the label keeps whatever text it already has and only
            // its visibility and the field background change.
            setUpErrorInputField(error, inputField, inputFieldError)
        }

        // nameErrorData
        viewModel.nameErrorData.nonNullObserve(viewLifecycleOwner) { error ->
            val inputField = view.findViewById<EditText>(R.id.name_input)
            val inputFieldError = view.findViewById<TextView>(R.id.name_input_error)

            setUpErrorInputField(error, inputField, inputFieldError)
        }

        // captchaInputErrorData
        viewModel.captchaInputErrorData.nonNullObserve(viewLifecycleOwner) { error ->
            val inputField = view.findViewById<EditText>(R.id.captcha_input)
            val inputFieldError = view.findViewById<TextView>(R.id.captcha_input_error)

            // The captcha input has two error sources sharing one field and one label; each passes
            // its own message, so the label shows the message of whichever emitted last.
            setUpErrorInputField(
                error, inputField, inputFieldError,
                getString(R.string.sign_up_title_captcha_input_error)
            )
        }

        // Shares the captcha field and label with the observer above, so a false here after a true
        // there clears the error styling that observer set.
        viewModel.captchaIncorrectErrorData.nonNullObserve(viewLifecycleOwner) { error ->
            val inputField = view.findViewById<EditText>(R.id.captcha_input)
            val inputFieldError = view.findViewById<TextView>(R.id.captcha_input_error)

            setUpErrorInputField(
                error, inputField, inputFieldError,
                getString(R.string.sign_up_form_captcha_error)
            )
        }

        // The captcha image, refresh row and input block are shown or removed together; GONE
        // rather than INVISIBLE frees their layout space.
        viewModel.captchaVisibility.nonNullObserve(viewLifecycleOwner) { isVisibility ->
            if (isVisibility) {

                view.findViewById<ImageView>(R.id.sign_up_captcha_img).visibility =
                    View.VISIBLE
                view.findViewById<LinearLayout>(R.id.call_request_captcha_update).visibility =
                    View.VISIBLE
                view.findViewById<LinearLayout>(R.id.captcha).visibility =
                    View.VISIBLE
            } else {

                view.findViewById<ImageView>(R.id.sign_up_captcha_img).visibility =
                    View.GONE
                view.findViewById<LinearLayout>(R.id.call_request_captcha_update).visibility =
                    View.GONE
                view.findViewById<LinearLayout>(R.id.captcha).visibility =
                    View.GONE
            }
        }

        // loading
        viewModel.isLoading.nonNullObserve(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // While loading, the whole scrollable form is removed and the progress overlay is
                // shown; false restores the form and hides the overlay.
                view.findViewById<NestedScrollView>(R.id.content).visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.home_fast_search_result_progress).visibility = View.VISIBLE
            } else {
                view.findViewById<NestedScrollView>(R.id.content).visibility = View.VISIBLE
                view.findViewById<ConstraintLayout>(R.id.home_fast_search_result_progress).visibility = View.GONE
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from the background also triggers it, separately
        // from the refresh row, which calls createCaptchaUrl.
        viewModel.createCaptchaUrlOnStart()
    }

    /**
     * Applies or clears the error state of one field: the background swaps between the error and
     * normal drawables, and the label is shown or removed.
     */
    fun setUpErrorInputField(
        isError: Boolean,
        editText: EditText,
        errorTextView: TextView,
        errorText: String? = null
    ) {
        // The label text is replaced only when a message is given; a null errorText keeps the
        // previous text, which matters for the captcha label that two observers share.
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

/*
 * Wires the sign-in screen's views to SignInViewModel. Text fields feed the view model's input
 * data, and buttons forward clicks to its handlers. Observers of its data show or hide a loading
 * frame, go back, open a browser page, or mark a field as in error. All wiring runs in
 * onViewCreated after the super call, and every observer is tied to viewLifecycleOwner, so updates
 * stop when the view is destroyed.
 */
package com.selrivik.presentation.screens.sign_in

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.platform.extensions.setFocus
import com.selrivik.presentation.view_model.SignInViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject

class SignInFragment : BaseVMFragment<SignInViewModel>() {

	/**
	 * Koin's inject is lazy, so the view model is resolved on its first access in onViewCreated,
	 * not when the fragment is built.
	 */
	override val viewModel: SignInViewModel by inject()

	override val layoutId: Int = R.layout.fragment_sign_in

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The back arrow uses the activity's own back handling, the same path taken when the view
		// model asks to return to the previous screen.
		requireView().findViewById<ImageView>(R.id.sign_in_navigation_back)
			.setOnClickListener { activity?.onBackPressed() }

		val loginInput = requireView().findViewById<TextInputEditText>(R.id.sign_in_login_input)
		loginInput.run {
			setFocus(
				upperText = getString(R.string.sign_in_hint_login),
				lowerText = getString(R.string.sign_in_field_login),
				box = requireView().findViewById(R.id.sign_in_login_input_box)
			)
			onTextChanged(viewLifecycleOwner, viewModel.loginInputData)
		}

		requireView().findViewById<TextInputEditText>(R.id.sign_in_input_password)
			.onTextChanged(viewLifecycleOwner, viewModel.passwordInputData)

		requireView().findViewById<MaterialButton>(R.id.sign_in_main_action)
			.setOnClickListener { viewModel.onMainClicked() }

		requireView().findViewById<Button>(R.id.sign_in_to_sign_up)
			.setOnClickListener { viewModel.onSignUpClicked() }

		requireView().findViewById<Button>(R.id.sign_in_to_password_restore)
			.setOnClickListener { viewModel.onPasswordRestoreClicked() }

		// True shows the loading frame and false sets it to GONE, so the hidden frame takes no
		// layout space and does not cover the form.
		viewModel.showLoadingData.nonNullObserve(viewLifecycleOwner) { state ->
			requireView().findViewById<View>(R.id.sign_in_loading_frame)
				.visibility = if (state) View.VISIBLE else View.GONE
		}

		// Only true goes back, and a false value does nothing.
		viewModel.returnOnPreviousScreenData.nonNullObserve(viewLifecycleOwner) { state ->
			if (state) activity?.onBackPressed()
		}

		viewModel.openBrowserIntentData.nonNullObserve(viewLifecycleOwner) { state ->
			if (state) showBrowserPasswordRestore()
		}

		viewModel.loginError.nonNullObserve(viewLifecycleOwner) { state ->
			val loginBox = requireView().findViewById<TextInputLayout>(R.id.sign_in_login_input_box)
			// The error text and the enabled flag always change together, so false removes both
			// the message and the error styling from the box.
			if (state) {
				loginBox.error = "Укажите номер телефона или e-mail"
				loginBox.isErrorEnabled = true
			} else {
				loginBox.error = ""
				loginBox.isErrorEnabled = false
			}
		}

		viewModel.passwordError.nonNullObserve(viewLifecycleOwner) { state ->
			val passwordBox = requireView().findViewById<TextInputLayout>(R.id.sign_in_input_box_password)
			if (state) {
				passwordBox.error = "Введен неверный пароль"
				passwordBox.isErrorEnabled = true
			} else {
				passwordBox.error = ""
				passwordBox.isErrorEnabled = false
			}
		}
	}

	private fun showBrowserPasswordRestore() {
		// ACTION_VIEW with an https URI lets the system choose a handler such as a browser, and
		// startActivity throws ActivityNotFoundException if no app can handle it.
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/profile/restore/"))
		startActivity(intent)
	}
}

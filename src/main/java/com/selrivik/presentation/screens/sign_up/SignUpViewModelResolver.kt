/*
 * Defers SignUpViewModel lookup until invoke is called. Each call asks the root Koin scope of the
 * given component for the instance and passes the optional qualifier and parameters through
 * unchanged.
 */
package com.selrivik.presentation.screens.sign_up

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.SignUpViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SignUpViewModelResolver(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : Function0<SignUpViewModel> {

	override fun invoke(): SignUpViewModel {
		return callbacks.getKoin().rootScope.get(SignUpViewModel::class, qualifier, parameters)
	}
}

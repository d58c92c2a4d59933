/*
 * Creates a SignUpViewModel from a Koin scope, using the same scope-and-parameters function shape
 * as the other definitions.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.SignUpViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignUpViewModelDefinition : Function2<Scope, DefinitionParameters, SignUpViewModel> {
  /**
   * It needs only the auth repository, and the lookup type comes from the parameter.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SignUpViewModel = SignUpViewModel(
    authRepository = scope.get(),
  )
}

/*
 * Creates a SignInViewModel from a Koin scope, using the same scope-and-parameters function shape
 * as the other definitions.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.SignInViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInViewModelDefinition : Function2<Scope, DefinitionParameters, SignInViewModel> {
  /**
   * The only dependency is the auth repository, resolved by its parameter type.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInViewModel = SignInViewModel(
    authRepository = scope.get(),
  )
}

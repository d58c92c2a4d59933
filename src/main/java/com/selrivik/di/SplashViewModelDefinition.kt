/*
 * Creates a SplashViewModel as a Koin-style function of scope and parameters, resolving its
 * dependencies from the scope.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashViewModelDefinition : Function2<Scope, DefinitionParameters, SplashViewModel> {
  /**
   * Each lookup takes its type from its constructor argument, so the generic, spheres search, auth
   * and chat bindings must all exist.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SplashViewModel = SplashViewModel(
    genericRepository = scope.get(),
    spheresSearchRepository = scope.get(),
    authRepository = scope.get(),
    chatRepository = scope.get(),
  )
}

/*
 * Creates a HomeViewModel as a Koin-style function of scope and parameters, resolving its
 * dependencies from the scope.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
  /**
   * The chat events cache is resolved alongside the two repositories, and a missing binding for
   * any of them fails here.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeViewModel = HomeViewModel(
    mainRepository = scope.get(),
    searchRepository = scope.get(),
    chatEventsCache = scope.get(),
  )
}

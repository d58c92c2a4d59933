/*
 * Creates an ExtendedSearchViewModel as a Koin-style function of scope and parameters, drawing
 * every repository it needs from the scope.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.ExtendedSearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExtendedSearchViewModelDefinition : Function2<Scope, DefinitionParameters,
    ExtendedSearchViewModel> {
  /**
   * The type of each lookup is inferred from its constructor parameter, so the four repositories
   * must already be bound.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ExtendedSearchViewModel =
      ExtendedSearchViewModel(
    genericRepository = scope.get(),
    searchRepository = scope.get(),
    geoRepository = scope.get(),
    sphereSearchRepository = scope.get(),
  )
}

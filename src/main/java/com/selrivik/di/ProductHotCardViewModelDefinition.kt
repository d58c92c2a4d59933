/*
 * Creates a ProductHotCardViewModel as a Koin-style function of scope and parameters, taking its
 * repositories from the scope.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.ProductHotCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductHotCardViewModelDefinition : Function2<Scope, DefinitionParameters,
    ProductHotCardViewModel> {
  /**
   * All four lookups infer their type from the named parameter, and any one without a binding
   * stops creation on this call.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductHotCardViewModel =
      ProductHotCardViewModel(
    productHotCardRepository = scope.get(),
    companyCardRepository = scope.get(),
    personCardRepository = scope.get(),
    spheresRepository = scope.get(),
  )
}

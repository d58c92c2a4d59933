/*
 * Creates a ProductPrivateCardViewModel as a Koin-style function of scope and parameters, with
 * every repository taken from the scope.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.ProductPrivateCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductPrivateCardViewModelDefinition : Function2<Scope, DefinitionParameters,
    ProductPrivateCardViewModel> {
  /**
   * The type of each lookup comes from the constructor parameter it fills, so all five
   * dependencies, auth and chat among them, must be registered.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductPrivateCardViewModel =
      ProductPrivateCardViewModel(
    productCardRepository = scope.get(),
    allProductsRepository = scope.get(),
    personCardRepository = scope.get(),
    authRepository = scope.get(),
    chatRepository = scope.get(),
  )
}

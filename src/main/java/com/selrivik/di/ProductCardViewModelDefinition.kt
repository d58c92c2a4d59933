/*
 * Creates a ProductCardViewModel as a Koin-style function of scope and parameters, pulling each of
 * its repositories from the scope.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.ProductCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductCardViewModelDefinition : Function2<Scope, DefinitionParameters,
    ProductCardViewModel> {
  /**
   * Each scope.get() is typed by the constructor argument it fills, so the six repositories,
   * including the order form one, need bindings.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductCardViewModel =
      ProductCardViewModel(
    productCardRepository = scope.get(),
    companyCardRepository = scope.get(),
    allProductsRepository = scope.get(),
    spheresRepository = scope.get(),
    authRepository = scope.get(),
    orderFormRepository = scope.get(),
  )
}

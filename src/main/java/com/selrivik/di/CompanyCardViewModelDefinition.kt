/*
 * Creates a CompanyCardViewModel for Koin. The object is a function from a scope and definition
 * parameters to the view model, which is the shape of a Koin definition.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.CompanyCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CompanyCardViewModelDefinition : Function2<Scope, DefinitionParameters,
    CompanyCardViewModel> {
  /**
   * Each scope.get() takes its type from the named constructor argument. All nine dependencies
   * must be bound in the scope, or creation fails on this call.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CompanyCardViewModel =
      CompanyCardViewModel(
    companyCardRepository = scope.get(),
    productHotCardRepository = scope.get(),
    allProductsRepository = scope.get(),
    allProductsHotRepository = scope.get(),
    allVacanciesRepository = scope.get(),
    vacancyCardRepository = scope.get(),
    productCardRepository = scope.get(),
    authRepository = scope.get(),
    chatRepository = scope.get(),
  )
}

/*
 * Creates a VacancyCardViewModel as a Koin-style function of scope and parameters, taking all of
 * its repositories from the scope.
 */
package com.selrivik.di

import com.selrivik.presentation.view_model.VacancyCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VacancyCardViewModelDefinition : Function2<Scope, DefinitionParameters,
    VacancyCardViewModel> {
  /**
   * The five lookups are typed by their named constructor parameters, and any binding missing from
   * the scope makes creation fail here.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): VacancyCardViewModel = VacancyCardViewModel(
    vacancyCardRepository = scope.get(),
    companyCardRepository = scope.get(),
    allVacanciesRepository = scope.get(),
    authRepository = scope.get(),
    chatRepository = scope.get(),
  )
}

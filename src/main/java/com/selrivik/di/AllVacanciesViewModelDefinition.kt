/*
 * Koin definition that builds an AllVacanciesViewModel from the AllVacanciesRepository and
 * VacancyCardRepository resolved in the scope. Named arguments tie each one to its constructor
 * parameter regardless of order, and the parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllVacanciesRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.presentation.view_model.AllVacanciesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllVacanciesViewModelDefinition : Function2<Scope, DefinitionParameters, AllVacanciesViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): AllVacanciesViewModel {
    return AllVacanciesViewModel(
      allVacanciesRepository = scope.get<AllVacanciesRepository>(),
      vacancyCardRepository = scope.get<VacancyCardRepository>()
    )
  }
}

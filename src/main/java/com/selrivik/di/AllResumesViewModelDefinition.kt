/*
 * Koin definition that builds an AllResumesViewModel from the AllResumesRepository and
 * ResumeCardRepository resolved in the scope. Named arguments tie each one to its constructor
 * parameter regardless of order, and the parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.view_model.AllResumesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllResumesViewModelDefinition : Function2<Scope, DefinitionParameters, AllResumesViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): AllResumesViewModel {
    return AllResumesViewModel(
      allResumesRepository = scope.get<AllResumesRepository>(),
      resumeCardRepository = scope.get<ResumeCardRepository>()
    )
  }
}

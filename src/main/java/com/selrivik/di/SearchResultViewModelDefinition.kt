/*
 * Koin factory for SearchResultViewModel. It combines the search repository with six card
 * repositories (person, product, vacancy, resume, company and hot product) and the spheres
 * repository. All eight are resolved from the scope at creation time, and the definition
 * parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.domain.repository.search.SearchRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.view_model.SearchResultViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchResultViewModelDefinition : Function2<Scope, DefinitionParameters, SearchResultViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchResultViewModel {
    return SearchResultViewModel(
      searchRepository = scope.get<SearchRepository>(),
      personCardRepository = scope.get<PersonCardRepository>(),
      productCardRepository = scope.get<ProductCardRepository>(),
      vacancyCardRepository = scope.get<VacancyCardRepository>(),
      resumeCardRepository = scope.get<ResumeCardRepository>(),
      companyCardRepository = scope.get<CompanyCardRepository>(),
      productHotCardRepository = scope.get<ProductHotCardRepository>(),
      spheresRepository = scope.get<SpheresRepository>(),
    )
  }
}

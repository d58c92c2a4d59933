/*
 * Koin definition that builds a new AllCompanyOpinionsViewModel around the CompanyCardRepository
 * resolved from the scope. The parameters are ignored, and a missing repository binding makes
 * scope.get throw.
 */
package com.selrivik.di

import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.presentation.view_model.AllCompanyOpinionsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllCompanyOpinionsViewModelDefinition : Function2<Scope, DefinitionParameters, AllCompanyOpinionsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AllCompanyOpinionsViewModel {
        return AllCompanyOpinionsViewModel(
            scope.get<CompanyCardRepository>()
        )
    }
}

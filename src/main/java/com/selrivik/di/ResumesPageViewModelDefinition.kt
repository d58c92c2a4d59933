/*
 * Koin factory for ResumesPageViewModel. It resolves HomeRepository and ResumeCardRepository from
 * the scope and passes them positionally in that order. The definition parameters are unused, and
 * a missing binding for either type makes creation throw.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.view_model.ResumesPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResumesPageViewModelDefinition :
    Function2<Scope, DefinitionParameters, ResumesPageViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ResumesPageViewModel {
        return ResumesPageViewModel(
            scope.get<HomeRepository>(),
            scope.get<ResumeCardRepository>()
        )
    }

}

/*
 * Koin factory for ResumeCardViewModel. It resolves five repositories from the scope (resume card,
 * person card, all resumes, auth and chat) and ignores the definition parameters.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.view_model.ResumeCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResumeCardViewModelDefinition : Function2<Scope, DefinitionParameters, ResumeCardViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ResumeCardViewModel {
    return ResumeCardViewModel(
      resumeCardRepository = scope.get<ResumeCardRepository>(),
      personCardRepository = scope.get<PersonCardRepository>(),
      allResumesCardRepository = scope.get<AllResumesRepository>(),
      authRepository = scope.get<AuthRepository>(),
      chatRepository = scope.get<ChatRepository>()
    )
  }
}

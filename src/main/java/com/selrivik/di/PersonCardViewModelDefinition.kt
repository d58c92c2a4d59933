/*
 * Koin factory for PersonCardViewModel, which needs nine repositories. They are the person,
 * hot-product, resume and product card repositories; the all-items repositories for products, hot
 * products and resumes; and chat and auth. Each is resolved from the scope when the view model is
 * built, and the definition parameters are not used.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllProductsHotRepository
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.view_model.PersonCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PersonCardViewModelDefinition : Function2<Scope, DefinitionParameters, PersonCardViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PersonCardViewModel {
    return PersonCardViewModel(
      personCardRepository = scope.get<PersonCardRepository>(),
      productHotCardRepository = scope.get<ProductHotCardRepository>(),
      resumeCardRepository = scope.get<ResumeCardRepository>(),
      productCardRepository = scope.get<ProductCardRepository>(),
      allProductsRepository = scope.get<AllProductsRepository>(),
      allProductsHotRepository = scope.get<AllProductsHotRepository>(),
      allResumesRepository = scope.get<AllResumesRepository>(),
      chatRepository = scope.get<ChatRepository>(),
      authRepository = scope.get<AuthRepository>(),
    )
  }
}

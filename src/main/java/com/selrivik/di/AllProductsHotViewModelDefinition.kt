/*
 * Koin definition that builds an AllProductsHotViewModel from the AllProductsHotRepository and
 * ProductHotCardRepository resolved in the scope. Named arguments tie each repository to its
 * constructor parameter whatever the order, and the parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllProductsHotRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.presentation.view_model.AllProductsHotViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllProductsHotViewModelDefinition : Function2<Scope, DefinitionParameters, AllProductsHotViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): AllProductsHotViewModel {
    return AllProductsHotViewModel(
      allProductsHotRepository = scope.get<AllProductsHotRepository>(),
      productHotCardRepository = scope.get<ProductHotCardRepository>()
    )
  }
}

/*
 * Koin definition that builds an AllProductsViewModel from three repositories resolved in the
 * scope: all products, product cards and spheres. Named arguments tie each one to its constructor
 * parameter. The SpheresRepository is the same single instance that CompaniesPageViewModel also
 * gets.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.view_model.AllProductsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllProductsViewModelDefinition : Function2<Scope, DefinitionParameters, AllProductsViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): AllProductsViewModel {
    return AllProductsViewModel(
      allProductsRepository = scope.get<AllProductsRepository>(),
      productCardRepository = scope.get<ProductCardRepository>(),
      spheresRepository = scope.get<SpheresRepository>()
    )
  }
}

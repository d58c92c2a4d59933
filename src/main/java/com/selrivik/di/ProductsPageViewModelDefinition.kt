/*
 * Koin factory for ProductsPageViewModel. It resolves the home, spheres and product-card
 * repositories from the scope; the definition parameters are not read.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.view_model.ProductsPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductsPageViewModelDefinition : Function2<Scope, DefinitionParameters, ProductsPageViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductsPageViewModel {
    return ProductsPageViewModel(
      homeRepository = scope.get<HomeRepository>(),
      spheresRepository = scope.get<SpheresRepository>(),
      productCardRepository = scope.get<ProductCardRepository>()
    )
  }
}

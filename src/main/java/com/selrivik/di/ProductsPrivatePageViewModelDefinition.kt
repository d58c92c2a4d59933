/*
 * Koin factory for ProductsPrivatePageViewModel. It resolves the home, product-card and spheres
 * repositories from the scope; the definition parameters are unused.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.view_model.ProductsPrivatePageViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductsPrivatePageViewModelDefinition : Function2<Scope, DefinitionParameters, ProductsPrivatePageViewModel> {
    /**
     * Positional arguments in home, product card, spheres order must match this constructor, even
     * though ProductsPageViewModelDefinition names its arguments.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProductsPrivatePageViewModel(
        scope.get<HomeRepository>(),
        scope.get<ProductCardRepository>(),
        scope.get<SpheresRepository>()
    )
}

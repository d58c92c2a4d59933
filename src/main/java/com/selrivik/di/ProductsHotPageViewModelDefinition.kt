/*
 * Koin factory for ProductsHotPageViewModel. It looks up HomeRepository and
 * ProductHotCardRepository in the scope and hands them to the constructor in that order.
 */
package com.selrivik.di

import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.presentation.view_model.ProductsHotPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductsHotPageViewModelDefinition :
    Function2<Scope, DefinitionParameters, ProductsHotPageViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductsHotPageViewModel {
        // Arguments are positional. A missing binding for either type makes its get call throw
        // when the view model is created.
        return ProductsHotPageViewModel(
            scope.get<HomeRepository>(),
            scope.get<ProductHotCardRepository>()
        )
    }

}

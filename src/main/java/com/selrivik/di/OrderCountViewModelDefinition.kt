/*
 * Koin factory that builds OrderCountViewModel from the order-form, all-products, company-card and
 * auth repositories found in the calling scope; definition parameters go unused.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.presentation.view_model.OrderCountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderCountViewModelDefinition :
    Function2<Scope, DefinitionParameters, OrderCountViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): OrderCountViewModel {
        // Arguments are positional, so reordering them would put a repository into the wrong
        // constructor slot. A missing binding makes its get call throw.
        return OrderCountViewModel(
            scope.get<OrderFormRepository>(),
            scope.get<AllProductsRepository>(),
            scope.get<CompanyCardRepository>(),
            scope.get<AuthRepository>()
        )
    }
}

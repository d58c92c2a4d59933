/*
 * Koin factory for OrderViewModel. It resolves the orders, company-card, person-card, chat and
 * auth repositories from the scope and passes them positionally in constructor order.
 */
package com.selrivik.di

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.presentation.view_model.OrderViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderViewModelDefinition : Function2<Scope, DefinitionParameters, OrderViewModel> {
    /**
     * With an expression body, the return type is inferred as OrderViewModel; the parameters
     * argument is never read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = OrderViewModel(
        scope.get<OrdersRepository>(),
        scope.get<CompanyCardRepository>(),
        scope.get<PersonCardRepository>(),
        scope.get<ChatRepository>(),
        scope.get<AuthRepository>()
    )
}

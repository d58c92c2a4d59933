/*
 * Koin factory for OrderFormViewModel. Each of its five repository dependencies is looked up in
 * the scope when the view model is created, and the definition parameters are not read.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.presentation.view_model.OrderFormViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderFormViewModelDefinition :
    Function2<Scope, DefinitionParameters, OrderFormViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): OrderFormViewModel {
        // The order follows the constructor: form, all products, auth, chat, then company card.
        // Any of these types left unbound in the scope makes creation fail.
        return OrderFormViewModel(
            scope.get<OrderFormRepository>(),
            scope.get<AllProductsRepository>(),
            scope.get<AuthRepository>(),
            scope.get<ChatRepository>(),
            scope.get<CompanyCardRepository>()
        )
    }
}

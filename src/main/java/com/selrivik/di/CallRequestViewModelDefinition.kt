/*
 * Koin definition that builds a CallRequestViewModel from the OrderFormRepository and
 * AuthRepository in the scope, passed in that constructor order. Both are single instances from
 * the domain module, and the auth one is shared with several other view models.
 */
package com.selrivik.di

import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.presentation.view_model.CallRequestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CallRequestViewModelDefinition :
    Function2<Scope, DefinitionParameters, CallRequestViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CallRequestViewModel {
        return CallRequestViewModel(
            scope.get<OrderFormRepository>(),
            scope.get<AuthRepository>()
        )
    }
}

/*
 * Serves as the initializer function for a lazy OrderViewModel, forwarding the optional qualifier
 * and parameter supplier to Koin. Each invoke repeats the lookup, so the result is reused only
 * when the caller keeps it, for example through lazy.
 */
package com.selrivik.presentation.screens.orders

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.OrderViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Resolves the OrderViewModel from Koin's root scope for a lazy injection.
class OrderViewModelResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<OrderViewModel> {

    override fun invoke(): OrderViewModel {
        return callbacks.getKoin().rootScope.get(OrderViewModel::class, qualifier, parameters)
    }
}

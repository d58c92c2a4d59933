/*
 * Looks up OrderConfirmViewModel in Koin's root scope each time it is invoked, using the stored
 * qualifier and parameters, so it can stand wherever a () -> OrderConfirmViewModel is expected.
 */
package com.selrivik.presentation.screens.order_form

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.OrderConfirmViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OrderConfirmViewModelResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<OrderConfirmViewModel> {
    /**
     * A null qualifier or parameters selects the unqualified definition with no parameters.
     */
    override fun invoke(): OrderConfirmViewModel = callbacks.getKoin().rootScope.get(OrderConfirmViewModel::class, qualifier, parameters)
}

/*
 * A function object that, on each invocation, gets the Koin instance from the stored callbacks and
 * fetches a NavigationDrawerViewModel with the stored qualifier and parameters.
 */
package com.selrivik.presentation.screens.navigation_drawer

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.NavigationDrawerViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [NavigationDrawerViewModel] from the Koin root scope.
 */
class NavigationDrawerViewModelResolver(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> NavigationDrawerViewModel {
    override fun invoke(): NavigationDrawerViewModel {
        // No instance is cached here, so whether repeated calls return the same object depends on
        // how the Koin definition is declared.
        return callbacks.getKoin().rootScope.get(NavigationDrawerViewModel::class, qualifier, parameters)
    }
}

/*
 * Looks up ExtendedSearchViewModel in the Koin root scope on every invoke and passes the stored
 * qualifier and parameter definition through; the component callbacks serve only to reach the Koin
 * instance.
 */
package com.selrivik.presentation.screens.extended_search

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.ExtendedSearchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ExtendedSearchViewModelResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ExtendedSearchViewModel {
    override fun invoke(): ExtendedSearchViewModel {
        return callbacks.getKoin().rootScope.get<ExtendedSearchViewModel>(ExtendedSearchViewModel::class, qualifier, parameters)
    }
}

/*
 * Resolves a CompanyCardViewModel from the Koin root scope on each invoke, passing the stored
 * qualifier and parameter definition through unchanged. This lets it act as a provider function
 * for that view model.
 */
package com.selrivik.presentation.screens.list_card.company

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.CompanyCardViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CompanyCardViewModelResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<CompanyCardViewModel?> {
    override fun invoke(): CompanyCardViewModel? {
        return callbacks.getKoin().rootScope.get(
            CompanyCardViewModel::class, qualifier, parameters
        )
    }

}

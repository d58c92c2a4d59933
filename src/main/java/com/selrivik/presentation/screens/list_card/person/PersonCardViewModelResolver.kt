/*
 * Supplies a PersonCardViewModel on demand: each invoke asks Koin's root scope of the given
 * component for one, passing the optional qualifier and parameter supplier through unchanged.
 */
package com.selrivik.presentation.screens.list_card.person

import android.content.ComponentCallbacks

import com.selrivik.presentation.view_model.PersonCardViewModel

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PersonCardViewModelResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> PersonCardViewModel {
    override operator fun invoke(): PersonCardViewModel {
        return callbacks.getKoin().rootScope.get(PersonCardViewModel::class, qualifier, parameters)
    }
}

/*
 * Supplies ProfileEditViewModel on demand from the Koin container of the given component. It
 * passes the optional qualifier and parameters through to that lookup.
 */
package com.selrivik.presentation.screens.profile_edit

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.ProfileEditViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the view model from Koin's root scope when first requested
class ProfileEditViewModelResolver(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ProfileEditViewModel {
    /**
     * Each call repeats the lookup, and whether the instance is reused depends on the Koin
     * definition.
     */
    override fun invoke(): ProfileEditViewModel {
        return callbacks.getKoin().rootScope.get(clazz = ProfileEditViewModel::class, qualifier = qualifier, parameters = parameters)
    }
}

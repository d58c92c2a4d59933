/*
 * A Function0 that looks up ChatViewModel in Koin's root scope, passing an optional qualifier and
 * parameters.
 */
package com.selrivik.presentation.screens.chat_and_dialogs.chat

import android.content.ComponentCallbacks
import com.selrivik.presentation.view_model.ChatViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatViewModelResolver(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
): Function0<ChatViewModel> {
    /**
     * Each call runs a fresh lookup; this class keeps no cached result.
     */
    override fun invoke() = 
        callbacks.getKoin().rootScope.get<ChatViewModel>(ChatViewModel::class, qualifier, parameters)
}

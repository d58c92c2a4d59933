/*
 * Koin definition that resolves the RetrofitHolder from the scope and has its standart Retrofit
 * instance create the DialogsAndChatService implementation. The parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.data.api.service.DialogsAndChatService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DialogsAndChatServiceDefinition : Function2<Scope, DefinitionParameters, DialogsAndChatService> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): DialogsAndChatService = scope.get<RetrofitHolder>().standart.create(DialogsAndChatService::class.java)
}

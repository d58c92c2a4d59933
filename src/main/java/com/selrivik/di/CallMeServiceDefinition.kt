/*
 * Koin definition that resolves the RetrofitHolder and has its standart Retrofit instance create
 * the CallMeService implementation. The parameters are unused.
 */
package com.selrivik.di

import com.selrivik.data.api.service.CallMeService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CallMeServiceDefinition : Function2<Scope, DefinitionParameters, CallMeService> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CallMeService = scope.get<RetrofitHolder>().standart.create(CallMeService::class.java)
}

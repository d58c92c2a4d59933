/*
 * Koin definition that resolves the RetrofitHolder from the scope and has its php Retrofit
 * instance create the ApiPhpService implementation. The parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.data.api.service.ApiPhpService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApiPhpServiceDefinition : Function2<Scope, DefinitionParameters, ApiPhpService> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ApiPhpService = scope.get<RetrofitHolder>().php.create(ApiPhpService::class.java)
}

/*
 * Koin definition that resolves the RetrofitHolder and has its standart Retrofit instance create
 * the AuthService implementation. The parameters are unused.
 */
package com.selrivik.di

import com.selrivik.data.api.service.AuthService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthServiceDefinition : Function2<Scope, DefinitionParameters, AuthService> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthService = scope.get<RetrofitHolder>().standart.create(AuthService::class.java)
}

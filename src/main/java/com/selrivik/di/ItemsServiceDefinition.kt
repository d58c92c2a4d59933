/*
 * Koin definition that resolves the RetrofitHolder and has its entityUpdate Retrofit instance
 * create the ItemsService implementation. The parameters are unused.
 */
package com.selrivik.di

import com.selrivik.data.api.service.ItemsService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ItemsServiceDefinition : Function2<Scope, DefinitionParameters, ItemsService> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ItemsService = scope.get<RetrofitHolder>().entityUpdate.create(ItemsService::class.java)
}

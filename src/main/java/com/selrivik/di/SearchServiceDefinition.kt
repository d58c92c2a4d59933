/*
 * Koin factory that obtains a SearchService by calling create on the standart property of the
 * RetrofitHolder resolved from the scope.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchServiceDefinition : Function2<Scope, DefinitionParameters, SearchService> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchService = scope.get<RetrofitHolder>().standart.create(SearchService::class.java)
}

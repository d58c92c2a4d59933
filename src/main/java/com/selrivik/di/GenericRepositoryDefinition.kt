/*
 * Gives Koin a GenericRepository made from the list service and GenericCache; the definition
 * parameters are not read.
 */
package com.selrivik.di

import com.selrivik.data.api.service.list.ListService
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.repository.generic.GenericRepository
import com.selrivik.domain.repository.generic.GenericRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GenericRepositoryDefinition : (Scope, DefinitionParameters) -> GenericRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GenericRepository {
        val list = scope.get<ListService>()
        val genericCache = scope.get<GenericCache>()

        // The local named list holds the ListService itself, not a collection, and is passed as
        // listService.
        return GenericRepositoryImpl(listService = list, genericCache = genericCache)
    }
}

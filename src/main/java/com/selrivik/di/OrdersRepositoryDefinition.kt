/*
 * Wires up OrdersRepositoryImpl, the largest graph in this package, from nine scope lookups
 * spanning API services, local storage, caches and three other repositories.
 */
package com.selrivik.di

import com.selrivik.data.api.service.ApiPhpService
import com.selrivik.data.api.service.ItemsService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.cache.orders.OrdersCache
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.orders.OrderDictionaryRepository
import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.domain.repository.orders.OrdersRepositoryImpl
import com.selrivik.domain.repository.spheres.SpheresRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrdersRepositoryDefinition : (Scope, DefinitionParameters) -> OrdersRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): OrdersRepository {
        // OrderDictionaryRepository, GeoRepository and SpheresRepository are resolved through
        // their own definitions, so building this repository also builds or fetches theirs; the
        // trailing comma after the last argument is allowed by Kotlin and changes nothing.
        return OrdersRepositoryImpl(
            scope.get<ApiPhpService>(),
            scope.get<UserLocalStorage>(),
            scope.get<SearchService>(),
            scope.get<OrdersCache>(),
            scope.get<GeoRepository>(),
            scope.get<SpheresRepository>(),
            scope.get<GenericCache>(),
            scope.get<ItemsService>(),
            scope.get<OrderDictionaryRepository>(),
        )
    }
}

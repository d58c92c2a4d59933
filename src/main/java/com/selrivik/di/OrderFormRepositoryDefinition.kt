/*
 * Builds an OrderFormRepositoryImpl out of seven dependencies taken from the Koin scope: three API
 * services, the GenericCache and the auth, geo and spheres repositories.
 */
package com.selrivik.di

import com.selrivik.data.api.service.CallMeService
import com.selrivik.data.api.service.ItemsService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.domain.repository.order_create.OrderFormRepositoryImpl
import com.selrivik.domain.repository.spheres.SpheresRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderFormRepositoryDefinition : (Scope, DefinitionParameters) -> OrderFormRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): OrderFormRepository {
        // No other definition here pulls in AuthRepository or CallMeService; Koin throws at this
        // call if either has no definition in the scope, and no repository is returned.
        return OrderFormRepositoryImpl(
            scope.get<SearchService>(),
            scope.get<GeoRepository>(),
            scope.get<GenericCache>(),
            scope.get<SpheresRepository>(),
            scope.get<CallMeService>(),
            scope.get<AuthRepository>(),
            scope.get<ItemsService>()
        )
    }
}

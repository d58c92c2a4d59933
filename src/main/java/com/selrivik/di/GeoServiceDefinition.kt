/*
 * Koin definition that has the standart Retrofit instance of the scope's RetrofitHolder create the
 * GeoService implementation.
 */
package com.selrivik.di

import com.selrivik.data.api.service.GeoService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GeoServiceDefinition : Function2<Scope, DefinitionParameters, GeoService> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        p1.get<RetrofitHolder>().standart.create(GeoService::class.java)
}

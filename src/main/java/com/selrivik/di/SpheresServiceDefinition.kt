/*
 * Koin factory that builds SpheresService by calling create on the standart instance held by the
 * RetrofitHolder resolved from the scope.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SpheresService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpheresServiceDefinition : Function2<Scope, DefinitionParameters, SpheresService> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        p1.get<RetrofitHolder>().standart.create(SpheresService::class.java)
}

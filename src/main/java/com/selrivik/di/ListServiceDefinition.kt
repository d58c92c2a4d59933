/*
 * Koin definition that has the standart Retrofit instance of the scope's RetrofitHolder create the
 * ListService implementation. The parameters are ignored.
 */
package com.selrivik.di

import com.selrivik.data.api.service.list.ListService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ListServiceDefinition : Function2<Scope, DefinitionParameters, ListService> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        p1.get<RetrofitHolder>().standart.create(ListService::class.java)
}

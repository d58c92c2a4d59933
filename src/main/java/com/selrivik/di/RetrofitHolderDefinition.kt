/*
 * Koin factory that builds RetrofitHolder around the OkHttpClient resolved from the scope, so
 * OkHttpClient must be bound in the same container or the lookup throws.
 */
package com.selrivik.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RetrofitHolderDefinition : Function2<Scope, DefinitionParameters, RetrofitHolder> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): RetrofitHolder {
        val okHttpClient = p1.get<OkHttpClient>()

        return RetrofitHolder(okHttpClient)
    }
}

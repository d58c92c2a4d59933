/*
 * Koin definition that builds a GeoSearchCacheImpl with the Android Application taken from the
 * scope. androidApplication() throws unless Koin was started with an Android context.
 */
package com.selrivik.di

import com.selrivik.data.cache.geo_search.GeoSearchCache
import com.selrivik.data.cache.geo_search.GeoSearchCacheImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GeoSearchCacheDefinition : Function2<Scope, DefinitionParameters, GeoSearchCache> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GeoSearchCache {
        val app = p1.androidApplication()
        return GeoSearchCacheImpl(app)
    }
}

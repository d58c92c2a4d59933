/*
 * Builds a company card repository for Koin. The object is itself a function of scope and
 * parameters, so it can serve as a definition, and invoke looks up six dependencies in the given
 * scope. The parameters argument is never read.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.api.service.list.ListService
import com.selrivik.data.cache.CompanyCardCache
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepositoryImpl
import com.selrivik.domain.repository.spheres.SpheresRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Создание [CompanyCardRepository].
 */
internal object CompanyCardRepositoryDefinition : (Scope, DefinitionParameters) -> CompanyCardRepository {
    /**
     * Создание [CompanyCardRepository].
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): CompanyCardRepository {
        // Each get resolves from the scope passed in, so all six types must be registered there.
        // The arguments are positional, so their order must match the implementation's
        // constructor.
        return CompanyCardRepositoryImpl(
            receiver.get<CompanyCardCache>(),
            receiver.get<SearchService>(),
            receiver.get<GeoRepository>(),
            receiver.get<GenericCache>(),
            receiver.get<SpheresRepository>(),
            receiver.get<ListService>()
        )
    }
}

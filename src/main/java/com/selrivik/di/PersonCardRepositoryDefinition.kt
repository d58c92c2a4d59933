/*
 * Builds a person card repository for Koin the same way as the company definition. It uses five
 * dependencies from the given scope, not six, because it takes no list service, and it ignores the
 * parameters.
 */
package com.selrivik.di

import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.PersonCardCache
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepositoryImpl
import com.selrivik.domain.repository.spheres.SpheresRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Создание [PersonCardRepository].
 */
internal object PersonCardRepositoryDefinition : (Scope, DefinitionParameters) -> PersonCardRepository {
    /**
     * Создание [PersonCardRepository].
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): PersonCardRepository {
        // Each get resolves from the passed scope, and a type with no registration fails the whole
        // creation. The order follows the constructor's positional parameters.
        return PersonCardRepositoryImpl(
            receiver.get<PersonCardCache>(),
            receiver.get<SearchService>(),
            receiver.get<GeoRepository>(),
            receiver.get<GenericCache>(),
            receiver.get<SpheresRepository>()
        )
    }
}

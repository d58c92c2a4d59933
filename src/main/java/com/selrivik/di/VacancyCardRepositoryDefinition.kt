/*
 * Builds a vacancy card repository for Koin from a single cache, looked up in the given scope. It
 * ignores the definition parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.VacancyCardCache
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Создание [VacancyCardRepository].
 */
internal object VacancyCardRepositoryDefinition : (Scope, DefinitionParameters) -> VacancyCardRepository {
    /**
     * Создание [VacancyCardRepository].
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): VacancyCardRepository {
        // Only the vacancy cache has to be registered in the scope for this creation to succeed.
        return VacancyCardRepositoryImpl(
            receiver.get<VacancyCardCache>()
        )
    }
}

/*
 * Builds a resume card repository for Koin from a single cache, looked up in the given scope. It
 * ignores the definition parameters.
 */
package com.selrivik.di

import com.selrivik.data.cache.ResumeCardCache
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Создание [ResumeCardRepository].
 */
internal object ResumeCardRepositoryDefinition : (Scope, DefinitionParameters) -> ResumeCardRepository {
    /**
     * Создание [ResumeCardRepository].
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): ResumeCardRepository {
        // The only dependency is the resume cache, so this definition needs no search, geo or
        // sphere registrations.
        return ResumeCardRepositoryImpl(
            receiver.get<ResumeCardCache>()
        )
    }
}

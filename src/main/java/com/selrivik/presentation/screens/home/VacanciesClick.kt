/*
 * On a click, asks the home view model to open vacancy search results, only when the vacancy count
 * is positive.
 */
package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class VacanciesClick(
    private val result: FastSearchIndexResult,
    private val handler: FastSearchResultObserver
): () -> Unit {
    override fun invoke() {
        if (result.vacanciesCount > 0) {
            handler.fragment.viewModel.toVacanciesSearchResult()
        }
    }
}

/*
 * On a click, asks the home view model to open person-services results, only when the fast search
 * counted at least one.
 */
package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class PersonServicesClick(
    private val result: FastSearchIndexResult,
    private val handler: FastSearchResultObserver
): () -> Unit {
    override fun invoke() {
        if (result.personServicesCount > 0) {
            handler.fragment.viewModel.toPersonServicesSearchResult()
        }
    }
}

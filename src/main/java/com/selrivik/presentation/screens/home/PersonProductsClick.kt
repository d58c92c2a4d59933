/*
 * On a click, asks the home view model to open person-products results, only when the fast search
 * counted at least one.
 */
package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class PersonProductsClick(
    private val result: FastSearchIndexResult,
    private val handler: FastSearchResultObserver
): () -> Unit {
    override fun invoke() {
        if (result.personProductsCount > 0) {
            handler.fragment.viewModel.toPersonProductsSearchResult()
        }
    }
}

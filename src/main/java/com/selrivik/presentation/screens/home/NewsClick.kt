/*
 * On a click, asks the home view model to open a search-results screen, only when the news count
 * is above zero.
 */
package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class NewsClick(
    private val result: FastSearchIndexResult,
    private val handler: FastSearchResultObserver
): () -> Unit {
    override fun invoke() {
        if (result.newsCount > 0) {
            handler.fragment.viewModel.toProductHotSearchResult()
        }
    }
}

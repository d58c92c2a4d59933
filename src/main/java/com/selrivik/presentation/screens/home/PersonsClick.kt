/*
 * Click action that opens person search results through the handler's fragment view model, only
 * when personsCount is above zero.
 */
package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class PersonsClick(
    private val result: FastSearchIndexResult,
    private val handler: FastSearchResultObserver
) : () -> Unit{
    override fun invoke() {
        if (result.personsCount > 0) {
            handler.fragment.viewModel.toPersonSearchResult()
        }
    }
}

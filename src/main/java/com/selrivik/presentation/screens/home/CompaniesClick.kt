/*
 * Click action that opens company search results through the handler's fragment view model, only
 * when companiesCount is above zero.
 */
package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class CompaniesClick(
    private val result: FastSearchIndexResult,
    private val handler: FastSearchResultObserver
) : () -> Unit{
    override fun invoke() {
        if (result.companiesCount > 0) {
            handler.fragment.viewModel.toCompaniesSearchResult()
        }
    }
}

/*
 * On a click, asks the home view model to open company-services results, only when the fast search
 * counted at least one.
 */
package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class CompanyServicesClick(
    private val result: FastSearchIndexResult,
    private val handler: FastSearchResultObserver
): () -> Unit {
    override fun invoke() {
        if (result.companyServicesCount > 0) {
            handler.fragment.viewModel.toCompanyServicesSearchResult()
        }
    }
}

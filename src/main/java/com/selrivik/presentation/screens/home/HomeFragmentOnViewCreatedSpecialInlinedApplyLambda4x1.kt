package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class HomeFragmentOnViewCreatedSpecialInlinedApplyLambda4x1(
    private val result: FastSearchIndexResult,
    private val closure: HomeFragmentOnViewCreatedClosure4
) : () -> Unit{
    override fun invoke() {
        if (result.companiesCount > 0) {
            closure.fragment.viewModel.toCompaniesSearchResult()
        }
    }
}

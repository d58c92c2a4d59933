package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class HomeFragmentOnViewCreatedSpecialInlinedApplyLambda4x3(
    private val result: FastSearchIndexResult,
    private val closure: HomeFragmentOnViewCreatedClosure4
) : () -> Unit{
    override fun invoke() {
        if (result.companyProductsCount > 0) {
            closure.fragment.viewModel.toCompanyProductsSearchResult()
        }
    }
}

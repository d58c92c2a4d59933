package com.selrivik.presentation.screens.home

import com.selrivik.domain.etnity.data.FastSearchIndexResult

internal class HomeFragmentOnViewCreatedSpecialInlinedApplyLambda4x2(
    private val result: FastSearchIndexResult,
    private val closure: HomeFragmentOnViewCreatedClosure4
) : () -> Unit{
    override fun invoke() {
        if (result.personsCount > 0) {
            closure.fragment.viewModel.toPersonSearchResult()
        }
    }
}

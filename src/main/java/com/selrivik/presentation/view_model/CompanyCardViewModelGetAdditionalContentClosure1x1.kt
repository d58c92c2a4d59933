package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Company
import java.util.concurrent.Callable

internal object CompanyCardViewModelGetAdditionalContentClosure1x1 : Callable<List<Company>> {
    override fun call(): List<Company> =arrayListOf()
}

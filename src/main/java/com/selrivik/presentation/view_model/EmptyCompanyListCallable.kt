/*
 * Returns a new empty mutable list of companies on each call.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Company
import java.util.concurrent.Callable

internal object EmptyCompanyListCallable : Callable<List<Company>> {
    override fun call(): List<Company> =arrayListOf()
}

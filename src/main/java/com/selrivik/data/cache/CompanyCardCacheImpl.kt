/*
 * Keeps the current Company in a BehaviorRelay. updateCompany pushes at once, while
 * updateCompanySingle pushes only when its Single is subscribed.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Company
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class CompanyCardCacheImpl(
) : CompanyCardCache {

    private var companyRelay = BehaviorRelay.create<Company>()

    override fun observeCompany(): Observable<Company> = companyRelay.hide()

    override fun updateCompany(company: Company) = companyRelay.accept(company)

    override fun updateCompanySingle(company: Company): Single<Company> = Single.fromCallable {
        companyRelay.accept(company)
        company
    }

    /**
     * Swaps in a fresh relay instead of clearing the old one. Streams taken earlier from
     * observeCompany stay on the old relay and see no later updates, and new observers get nothing
     * until the next update.
     */
    override fun flushData() {
        companyRelay = BehaviorRelay.create()
    }
}

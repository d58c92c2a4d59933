/*
 * Contract for caching the Company shown in a card, with immediate and deferred updates and a
 * flush.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Company
import io.reactivex.Observable
import io.reactivex.Single

interface CompanyCardCache {
    fun observeCompany(): Observable<Company>
    fun updateCompany(company: Company)
    fun updateCompanySingle(company: Company): Single<Company>
    fun flushData()
}

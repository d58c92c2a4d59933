/*
 * Declares the operations for one company's card: a cached company that can be observed and
 * replaced, one-shot Single loads of the company, its related goods, vacancies and news, its
 * vacancies and its opinions, a stream of the last loaded opinions, and a flush of cached data.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.CompanyAdditionalContent
import com.selrivik.domain.etnity.data.Opinion
import com.selrivik.domain.etnity.data.Vacancy

import io.reactivex.Observable
import io.reactivex.Single

interface CompanyCardRepository {

    fun observeCompany() : Observable<Company>

    fun updateCompany( company: Company )

    fun getCompanyById( companyID: Int ) : Single<Company>

    fun getPersonAdditionalContent( companyID: Int ) : Single<CompanyAdditionalContent>

    fun getCompanyVacancies( companyID: Int ) : Single<List<Vacancy>>

    fun getOpinions( companyID: Int ) : Single<List<Opinion>>

    fun observeOpinions() : Observable<List<Opinion>>

    fun flushData()
}

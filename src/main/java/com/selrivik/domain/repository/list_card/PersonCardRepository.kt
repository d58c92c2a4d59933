/*
 * Declares the person card's operations: an observable current person that can be replaced,
 * one-shot loads of the person, of its related goods, resumes and news, and of its resumes, plus
 * clearing cached data.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.PersonAdditionalContent
import com.selrivik.domain.etnity.data.Resume

import io.reactivex.Observable
import io.reactivex.Single

interface PersonCardRepository {

    fun observePerson() : Observable<Person>

    fun updatePerson( person: Person )

    fun getPersonById( personID: Int ) : Single<Person>

    fun getPersonAdditionalContent( personID: Int ) : Single<PersonAdditionalContent>

    fun getPersonResumes( personID: Int ) : Single<List<Resume>>

    fun flushData()
}

/*
 * Declares a single-person cache with direct and Single-based writes, an observe stream, and
 * flushData.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Person
import io.reactivex.Observable
import io.reactivex.Single

interface PersonCardCache {

    fun updatePerson(person: Person)

    fun updatePersonSingle(person: Person): Single<Person>

    fun observePerson(): Observable<Person>

    fun flushData()

}

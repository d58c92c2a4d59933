/*
 * Keeps the latest Person in a replaceable BehaviorRelay, so each new observer gets the last
 * person set.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Person
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class PersonCardCacheImpl : PersonCardCache {

    private var personRelay = BehaviorRelay.create<Person>()

    override fun observePerson(): Observable<Person> = personRelay.hide()

    override fun updatePerson(person: Person) = personRelay.accept(person)

    override fun updatePersonSingle(person: Person): Single<Person> =
            Single.fromCallable {
                personRelay.accept(person)
                return@fromCallable person
            }

    override fun flushData() {
        // Streams taken earlier from observePerson stay on the old relay and get no later updates;
        // callers must observe again after flushing.
        personRelay = BehaviorRelay.create<Person>()
    }

}

/*
 * Keeps the current user in a BehaviorRelay seeded from UserLocalStorage at construction and
 * forwards persistence calls to that storage. Notifying and persisting are separate steps:
 * updateUser changes what observers see without saving, and saveUserLocal saves without emitting.
 */
package com.selrivik.data.cache

import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.domain.etnity.data.User
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class UserCacheImpl constructor(private val userLocalStorage: UserLocalStorage) : UserCache {

    private var userRelay: BehaviorRelay<User> = BehaviorRelay.create()

    //region proxy
    init {
        userRelay.accept(userLocalStorage.user)
    }

    override fun observeUser(): Observable<User> = userRelay.hide()

    override fun updateUser(user: User) {
        userRelay.accept(user)
    }

    /**
     * Deferred: the user is pushed only when the Single is subscribed.
     */
    override fun singleUpdateUser(user: User): Single<User> = Single.fromCallable {
        userRelay.accept(user)
        user
    }

    override fun saveUserLocal(user: User) {
        userLocalStorage.saveUserLocal(user)
    }

    override fun saveUserLocalSingle(user: User): Single<User> =
        userLocalStorage.saveUserLocalSingle(user)

    override fun saveUserToken(userToken: String) {
        userLocalStorage.saveUserToken(userToken)
    }

    /**
     * Observers first receive a blank User(), then the stored data is cleared.
     */
    override fun deleteAll() {
        userRelay.accept(User())
        userLocalStorage.clear()
        userLocalStorage.clear()
    }

    /**
     * The !! relies on the relay already holding a value, which the init seed supplies.
     */
    override fun getUser(): User = userRelay.value!!
    //endregion
}

/*
 * Contract for the current user: a live stream, a synchronous read, updates that notify observers,
 * and saves to local storage.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.User
import io.reactivex.Observable
import io.reactivex.Single

interface UserCache {

    fun observeUser(): Observable<User>

    fun updateUser(user: User)

    fun getUser(): User

    fun singleUpdateUser(user: User): Single<User>

    fun saveUserLocal(user: User)

    fun saveUserLocalSingle(user: User): Single<User>

    fun saveUserToken(userToken: String)

    fun deleteAll()
}

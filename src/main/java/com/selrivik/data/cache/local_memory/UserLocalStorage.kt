/*
 * Contract for persisting a single user record and an optional auth token, and for wiping stored
 * data.
 */
package com.selrivik.data.cache.local_memory

import com.selrivik.domain.etnity.data.User
import io.reactivex.Single

interface UserLocalStorage {
    fun saveUserLocal(user: User)
    fun saveUserLocalSingle(user: User): Single<User>
    val user: User
    fun saveUserToken(userToken: String)
    val userToken: String?
    fun clear()
}
